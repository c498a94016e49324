/*
 * The outer class has no field of its own and only hosts Messages. Because Messages is an inner
 * class, each instance keeps a hidden reference to its GetMessageBean, and serializing a Messages
 * also serializes that outer object, which works only because the outer class is Serializable too.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Message pushed to the user. Messages is an inner (non-static) class, so it is created through
 * an enclosing GetMessageBean.
 */
public class GetMessageBean implements Serializable {
    private static final long serialVersionUID = 6181406716233466372L;

    /**
     * One message: its text, the action to take and the route (activity and parameters) it opens.
     */
    public class Messages implements Serializable {
        private static final long serialVersionUID = -1554981245183393085L;
        private String description;
        /**
         * Unset, this stays 0; this class gives no action value any meaning.
         */
        private int action;
        private String routeUrl; // 定位到Activity
        /**
         * The parameters for the route, kept as one unparsed string.
         */
        private String routeParams;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getRouteParams() {
            return routeParams;
        }

        public void setRouteParams(String routeParams) {
            this.routeParams = routeParams;
        }
    }
}
