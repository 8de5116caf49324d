/*
 * Holds a set of user, connection, channel and setting values as plain strings, with one getter
 * and one setter per field. No method validates, parses or links fields to each other, so the
 * object only carries values between the code that sets them and the code that reads them. Every
 * field starts as an empty string, so a value that was never set reads as "" rather than null.
 */
package com.cyranix.tools.framepackage;

public class SingleGameData 
{
	private String UserAccount = "";
	private String UserNickName = "";
	private String UserAccountPassword = "";
	private String UserId = "";
	/**
	 * Score, count, port and similar numeric-looking values are kept as text. Callers must convert
	 * them and handle parse failures themselves.
	 */
	private String UserScore = "";
	private String Coin2Award = "";
	private String CompeteScore = "";
	private String AwardTicketNum = "";
	private String Gender = "";
	private String PhoneRechargePoint = "";
	private String SiteId = "";
	private String ChannelId = "";
	private String LotteryCount = "";
	private String ThirdParty = "";
	private String ConnectIP = "";
	private String ConnectPort = "";
	/**
	 * This field is exposed only through getAvatar and setAvatar, not through accessors matching
	 * its own name.
	 */
	private String SpeacailAvatar = "";
	private String SettingFlags = "";
	private String SettingPath = "";
	private String ChannelPack = "";
	private String ChannelRate = "";
	
	private String LastGameID = "";
	private String LastServerID = "";

	private String LobbyType = "";
	
	/**
	 * Returns the value stored in SpeacailAvatar.
	 */
	public String getAvatar() {
		return SpeacailAvatar;
	}

	public String getAwardTicketNum() {
		return AwardTicketNum;
	}

	public String getChannelId() 
	{
		return ChannelId;
	}
	
	public String getChannelPack() 
	{
		return ChannelPack;
	}
	
	public String getChannelRate() 
	{
		return ChannelRate;
	}

	public String getCoin2Award() {
		return Coin2Award;
	}

	public String getCompeteScore() {
		return CompeteScore;
	}

	public String getConnectIP() {
		return ConnectIP;
	}

	/**
	 * Returns the port exactly as it was set; an empty string means it was never assigned.
	 */
	public String getConnectPort() {
		return ConnectPort;
	}

	public String getGender() {
		return Gender;
	}
	
	public String getLastGameID()
	{
		return LastGameID;
	}
	
	public String getLastServerID()
	{
		return LastServerID;
	}
	
	public String getLobbyType()
	{
		return LobbyType;
	}

	public String getLotteryCount() {
		return LotteryCount;
	}

	public String getPhoneRechargePoint() {
		return PhoneRechargePoint;
	}

	public String getSettingFlags() 
	{
		return SettingFlags;
	}
	
	public String getSettingPath() 
	{
		return SettingPath;
	}
	
	public String getSiteId() {
		return SiteId;
	}

	public String getThirdParty() {
		return ThirdParty;
	}

	public String getUserAccount() {
		return UserAccount;
	}

	public String getUserAccountPassword() {
		return UserAccountPassword;
	}

	public String getUserId() {
		return UserId;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public String getUserScore() {
		return UserScore;
	}

	/**
	 * Setters store their argument as given, including null, which replaces the "" default so the
	 * matching getter then returns null.
	 */
	public void setAvatar(String avatar) {
		SpeacailAvatar = avatar;
	}

	public void setAwardTicketNum(String awardTicketNum) {
		AwardTicketNum = awardTicketNum;
	}

	public void setChannelId(String channelId) 
	{
		ChannelId = channelId;
	}
	
	public void setChannelPack(String channelPack)
	{
		ChannelPack = channelPack;
	}
	
	public void setChannelRate(String channelRate)
	{
		ChannelRate = channelRate;
	}

	public void setCoin2Award(String coin2Award) {
		Coin2Award = coin2Award;
	}

	public void setCompeteScore(String competeScore) {
		CompeteScore = competeScore;
	}

	public void setConnectIP(String connectIP) {
		ConnectIP = connectIP;
	}

	public void setConnectPort(String connectPort) {
		ConnectPort = connectPort;
	}

	public void setGender(String gender) {
		Gender = gender;
	}
	
	public void setLastGameID(String lastGameID)
	{
		LastGameID = lastGameID;
	}
	
	public void setLastServerID(String lastServerID)
	{
		LastServerID = lastServerID;
	}
	
	public void setLobbyType(String lobbyType)
	{
		LobbyType = lobbyType;
	}

	public void setLotteryCount(String lotteryCount) {
		LotteryCount = lotteryCount;
	}

	public void setPhoneRechargePoint(String phoneRechargePoint) {
		PhoneRechargePoint = phoneRechargePoint;
	}

	public void setSettingFlags(String settingFlags) 
	{
		SettingFlags = settingFlags;
	}

	public void setSettingPath(String settingPath)
	{
		SettingPath = settingPath;
	}
	
	public void setSiteId(String siteId) {
		SiteId = siteId;
	}
	
	public void setThirdParty(String thirdparty) {
		ThirdParty = thirdparty;
	}

	public void setUserAccount(String userAccount) {
		UserAccount = userAccount;
	}

	/**
	 * Stored unchanged, with no encoding or transformation applied.
	 */
	public void setUserAccountPassword(String userAccountPassword) {
		UserAccountPassword = userAccountPassword;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setUserNickName(String userNickName) {
		UserNickName = userNickName;
	}

	public void setUserScore(String userScore) {
		UserScore = userScore;
	}
}
