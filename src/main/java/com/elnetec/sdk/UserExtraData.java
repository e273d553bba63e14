/*
 * Plain holder for the role data a game reports through U8User.submitExtraData, which passes it to
 * the user plugin as is. Setters store values without checks, so a plugin reads exactly what the
 * game set, with null or 0 for anything left unset.
 */
package com.elnetec.sdk;

/**
 * Role data the game submits; dataType 2 create role, 3 enter game, 4 level up.
 */
public class UserExtraData {

	private int dataType;
	private int serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	/**
	 * roleLevel is a String while vipLevel is an int, so a numeric level must be converted to text
	 * before it is set.
	 */
	private String roleLevel;
	private int moneyNum;
	/**
	 * Both times are plain ints; the class applies no unit or range, and an unset time reads as 0.
	 */
	private int roleCreateTime;
	private int roleLevelUpTime;
	private String userID;
	private String userName;
	private String partyName;
	private int vipLevel;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public int getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(int roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public int getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	public void setRoleLevelUpTime(int roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * userName has a setter but no getter here, so it can be set but not read back through this
	 * class.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}
}
