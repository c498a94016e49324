/*
 * Serializable pair of a tool name and a tool number, both kept as strings. There is no
 * constructor logic, so both fields start null and change only through the setters.
 */
package com.ng.mangazone.entity.read;

import java.io.Serializable;

public class GamePacketToolsEntity implements Serializable {

	private static final long serialVersionUID = -166265892910508947L;
	private String toolNumber;
	private String toolName;
	public String getToolNumber() {
		return toolNumber;
	}
	public void setToolNumber(String toolNumber) {
		this.toolNumber = toolNumber;
	}
	public String getToolName() {
		return toolName;
	}
	public void setToolName(String toolName) {
		this.toolName = toolName;
	}
	
}
