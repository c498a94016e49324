/*
 * Carries a start-up message (version, title, content and its route) together with activity
 * entries: one single PopActivity, a list of them, and one SuspensionActivity. Every method except
 * PopActivity.toString is a plain getter or setter. Nothing here decides which entry is shown or
 * enforces the pop limits; PopActivity keeps its limit fields beside three underscore-prefixed
 * fields that start at 0 or null. Both nested classes are non-static inner classes, so each
 * instance is tied to an outer GetStartUpMessageBean.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared on this class, so Java derives one from the class shape. Adding
 * or removing a member then makes earlier serialized copies fail to load with
 * InvalidClassException.
 */
public class GetStartUpMessageBean implements Serializable {
    // 看是否有更新的 消息
    private String version;
    private String title;
    // 消息内容
    private String content;
    // 消息跳转H5链接
    private String routeUrl;
    // 消息内部保留进入app可以直接进入的模块routeParams(优先判断)
    private String routeParams;
    /**
     * popActivity and popActivities are independent fields, so setting one never updates the
     * other. The list is returned as the stored reference.
     */
    private PopActivity popActivity;
    private ArrayList<PopActivity> popActivities;
	private SuspensionActivity suspensionActivity;

    public ArrayList<PopActivity> getPopActivities() {
		return popActivities;
    }

    public void setPopActivities(ArrayList<PopActivity> popActivities) {
		this.popActivities = popActivities;
    }

    public PopActivity getPopActivity() {
        return popActivity;
    }

    public void setPopActivity(PopActivity popActivity) {
        this.popActivity = popActivity;
    }

	public SuspensionActivity getSuspensionActivity() {
		return suspensionActivity;
	}

	public void setSuspensionActivity(SuspensionActivity suspensionActivity) {
		this.suspensionActivity = suspensionActivity;
	}

	public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

	/**
	 * Floating activity entry holding an image, a route pair and an id, with no limits or
	 * counters. Serializing it also writes the enclosing GetStartUpMessageBean, because it is an
	 * inner class.
	 */
	public class SuspensionActivity implements Serializable {
		private static final long serialVersionUID = -5811906593142261801L;
		private String imageUrl;
		private String routeUrl;
		private String routeParams;
		/**
		 * Defaults to 0 when unset; no method here checks that it matches a PopActivity id.
		 */
		private int activityId;

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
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

		public int getActivityId() {
			return activityId;
		}

		public void setActivityId(int activityId) {
			this.activityId = activityId;
		}
	}

    /**
     * Only this entry type carries show limits. popLimit and popDayLimit default to 0 when unset,
     * and no method here compares them with the underscore fields.
     */
    public class PopActivity implements Serializable{
        private static final long serialVersionUID = -1041241889302498445L;
        private String imageUrl;
        // 弹窗按钮
        private String buttonText;
        private String buttonColor;
        private String textColor;
        // 消息跳转H5链接
        private String routeUrl;
        // 消息内部保留进入app可以直接进入的模块routeParams(优先判断)
        private String routeParams;
        private int activityId;
        // 弹窗次数上限
        private int popLimit;
        // 每日弹窗次数上限
        private int popDayLimit;
        /**
         * _hadPopCount, _curDataPopCount and _curData start at 0, 0 and null and change only
         * through their setters. The accessors keep the leading underscore, as in get_hadPopCount.
         */
        private int _hadPopCount;
        private int _curDataPopCount;
        private String _curData;

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getButtonColor() {
            return buttonColor;
        }

        public void setButtonColor(String buttonColor) {
            this.buttonColor = buttonColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public int getPopLimit() {
            return popLimit;
        }

        public void setPopLimit(int popLimit) {
            this.popLimit = popLimit;
        }

        public int getPopDayLimit() {
            return popDayLimit;
        }

        public void setPopDayLimit(int popDayLimit) {
            this.popDayLimit = popDayLimit;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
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

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public int get_hadPopCount() {
            return _hadPopCount;
        }

        public void set_hadPopCount(int _hadPopCount) {
            this._hadPopCount = _hadPopCount;
        }

        public int get_curDataPopCount() {
            return _curDataPopCount;
        }

        public void set_curDataPopCount(int _curDataPopCount) {
            this._curDataPopCount = _curDataPopCount;
        }

        public String get_curData() {
            return _curData;
        }

        public void set_curData(String _curData) {
            this._curData = _curData;
        }

        /**
         * Prints the underscore fields, activityId and both limits. The image, button, colour and
         * route fields are left out.
         */
        @Override
        public String toString() {
            return "PopActivity{" +
                    "_curData='" + _curData + '\'' +
                    ", _curDataPopCount=" + _curDataPopCount +
                    ", _hadPopCount=" + _hadPopCount +
                    ", activityId=" + activityId +
                    ", popDayLimit=" + popDayLimit +
                    ", popLimit=" + popLimit +
                    '}';
        }
    }
}
