// Stand-in for the maker's billing library (com.mangazone.pay), which is not published; it answers unpaid: a Google Play product as the store lists it (none here).
package com.mangazone.pay.util.google;

import java.io.Serializable;

public class GooglePayItem implements Serializable {
    private static final long serialVersionUID = 1L;
}
