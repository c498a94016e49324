/*
 * Serializable holder for VIP data: four int codes and an expiry string, each with a plain getter
 * and setter, plus a toString that prints all five fields.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

/**
 * Vip信息的数据结构
 *
*/
public class VipBean implements Serializable {

	private static final long serialVersionUID = -7944098784235665107L;
	/**
	 * 'v':isVip，是否会员（0 否，1 是），
	 */
	private int isVip;

	/**
	 * vl：vipLevel，vip等级
	 */
	private int vipLevel;

	/**
	 * vs：vipStatus，vip状态（-1 初始化 0已到期，1约定持续期，2 终身）
	 */
	private int vipStatus;

	/**
	 * vt：vipTag,类型（1 vip 2 svip)
	 */
	private int vipTag;

	/**
	 * vet:vipExpiredTime，vip到期时间
	 */
	private String vipExpiredTime;

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getVipStatus() {
		return vipStatus;
	}

	/**
	 * The field has no initializer, so a fresh bean reads 0 here, the value its comment gives for
	 * expired; the -1 state appears only when a caller sets it.
	 */
	public void setVipStatus(int vipStatus) {
		this.vipStatus = vipStatus;
	}

	public int getVipTag() {
		return vipTag;
	}

	public void setVipTag(int vipTag) {
		this.vipTag = vipTag;
	}

	public String getVipExpiredTime() {
		return vipExpiredTime;
	}

	/**
	 * Stored as text with no format check; null until set.
	 */
	public void setVipExpiredTime(String vipExpiredTime) {
		this.vipExpiredTime = vipExpiredTime;
	}

	@Override
	public String toString() {
		return "VipBean{" +
				"isVip=" + isVip +
				", vipLevel=" + vipLevel +
				", vipStatus=" + vipStatus +
				", vipTag=" + vipTag +
				", vipExpiredTime='" + vipExpiredTime + '\'' +
				'}';
	}
}
