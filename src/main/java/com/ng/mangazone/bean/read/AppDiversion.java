package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Diversion to another app that a manga, chapter or chapter status may carry. Only
 * DiversionUtils reads it, so its fields are those DiversionUtils reads.
 */
public class AppDiversion implements Serializable {
    private static final long serialVersionUID = -5983156676976700204L;
}
