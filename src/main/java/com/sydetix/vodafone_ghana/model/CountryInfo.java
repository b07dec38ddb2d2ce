/*
 * Holds a flat set of configuration values in which every field is public and also has a matching
 * getter and setter. Apart from size, every value is kept as a String, so lengths, frequencies,
 * versions and yes/no settings travel as text, and any parsing or comparison is left to the code
 * that reads them. Each method touches exactly one field, so fields can be filled in any order or
 * left unset.
 */
package com.sydetix.vodafone_ghana.model;

/**
 * Unset String fields stay null, except otpPosition, which starts as the empty string, and size,
 * which starts at 0. A reader that calls a String method on an unset field without a null check
 * throws NullPointerException.
 */
public class CountryInfo {

	/**
	 * errorMSG and values share one declaration but are independent fields, each with its own
	 * getter and setter near the end of the class.
	 */
	public String errorMSG, values;
	/**
	 * Accessor names copy the field names as written, odd spelling and underscores included:
	 * TheameColor has getTheameColor and Audio_Ad_url has getAudio_Ad_url.
	 */
	public String TheameColor;
	public String DialingCode;
	/**
	 * MobileLength, otpLength and AudioAdFrequency hold counts as text; nothing here converts
	 * them, so a caller that needs a number must parse them and cope with null or non-numeric
	 * values.
	 */
	public String MobileLength;
	/**
	 * The Is and is fields hold yes/no settings as Strings, not booleans, so each caller decides
	 * which text means true; an unset one is null, not false.
	 */
	public String IsSubscriptionAvailable;
	public String subscriptionUrl;
	public String IsDownloadAvailable;
	public String AudioAdFrequency;
	/**
	 * AppVersion and NewAppVersion are stored separately and never compared here; any update
	 * decision is made by the code that reads them.
	 */
	public String AppVersion;
	public String NewAppVersion;
	public String Audio_Ad_url;
	public String Audio_Ad_version;
	public String OCID;
	/**
	 * updateRequired, updateRequiredMessage, updateMsg and updatePopupFrequency are set one by
	 * one, and no setter keeps them consistent with each other.
	 */
	public String updateRequired;
	public String updateRequiredMessage;
	/**
	 * size is the only primitive field, so it can never be null and reads 0 until setSize is
	 * called.
	 */
	public int size;
	public String languageCode;
	public String Share_Link;
	public String songOptionsSequence;
	public String audioAdFirstTime;
	public String cache;
	public String splashurl;
	public String logourl;
	public String mlogourl;
	public String userdevid;
	/**
	 * Five login-required values are kept side by side, one for all actions and four for single
	 * actions; nothing here derives the single-action ones from isAllLoginRequired.
	 */
	public String isAllLoginRequired;
	public String isShareLoginRequired;
	public String isCrbtLoginRequired;
	public String isPlayLoginRequired;
	public String isVideoLoginRequired;
	public String showStickyIcon;
	public String subLinkOpenAction;

	public String showLanguageChangePopup;
	public String msisdnHeaderUrl;
	public String crbtAvailable;
	public String dataCacheEnable;
	public String cli;
	public String otpLength;
	public String billlingPopUpEnabled;
	public String promotionalPageEnabled;
	/**
	 * This is the only field with an initializer, so getOtpPosition returns "" rather than null
	 * before any set; setOtpPosition(null) still stores null.
	 */
	public String otpPosition = "";
	public String artistURL;
	public String uploadMusicWebviewINOut;
	public String splashVersion;
	public String updateMsg;
	public String updatePopupFrequency;

	/**
	 * Every getter returns its field as stored and every setter stores its argument unchanged,
	 * with no trimming or null check, so writing the public field directly has the same effect.
	 */
	public String getAppVersion() {
		return AppVersion;
	}
	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}
	public String getOCID() {
		return OCID;
	}
	/**
	 * The parameter is spelled oCID, unlike the field OCID, so the plain assignment reaches the
	 * field; the other capitalized fields follow the same pattern.
	 */
	public void setOCID(String oCID) {
		OCID = oCID;
	}
	public String getNewAppVersion() {
		return NewAppVersion;
	}
	public void setNewAppVersion(String newAppVersion) {
		NewAppVersion = newAppVersion;
	}
	public String getMobileLength() {
		return MobileLength;
	}
	public void setMobileLength(String mobileLength) {
		MobileLength = mobileLength;
	}
	public String getDialingCode() {
		return DialingCode;
	}
	public void setDialingCode(String dialingCode) {
		DialingCode = dialingCode;
	}
	public String getUserdevid() {
		return userdevid;
	}
	public void setUserdevid(String userdevid) {
		// Here the parameter shares the field's name, so this. is needed; without it the parameter
		// would be assigned to itself and the field would be left unchanged.
		this.userdevid = userdevid;
	}
	public String getAudio_Ad_url() {
		return Audio_Ad_url;
	}
	public void setAudio_Ad_url(String audio_Ad_url) {
		Audio_Ad_url = audio_Ad_url;
	}
	public String getAudio_Ad_version() {
		return Audio_Ad_version;
	}
	public void setAudio_Ad_version(String audio_Ad_version) {
		Audio_Ad_version = audio_Ad_version;
	}
	public String getSplashVersion() {
		return splashVersion;
	}
	public void setSplashVersion(String splashVersion) {
		this.splashVersion = splashVersion;
	}
	public String getUpdateMsg() {
		return updateMsg;
	}
	public void setUpdateMsg(String updateMsg) {
		this.updateMsg = updateMsg;
	}
	public String getUpdatePopupFrequency() {
		return updatePopupFrequency;
	}
	public void setUpdatePopupFrequency(String updatePopupFrequency) {
		this.updatePopupFrequency = updatePopupFrequency;
	}
	public String getTheameColor() {
		return TheameColor;
	}
	public void setTheameColor(String theameColor) {
		TheameColor = theameColor;
	}
	public String getIsSubscriptionAvailable() {
		return IsSubscriptionAvailable;
	}
	public void setIsSubscriptionAvailable(String isSubscriptionAvailable) {
		IsSubscriptionAvailable = isSubscriptionAvailable;
	}
	public String getIsDownloadAvailable() {
		return IsDownloadAvailable;
	}
	public void setIsDownloadAvailable(String isDownloadAvailable) {
		IsDownloadAvailable = isDownloadAvailable;
	}
	public String getAudioAdFrequency() {
		return AudioAdFrequency;
	}
	public void setAudioAdFrequency(String audioAdFrequency) {
		AudioAdFrequency = audioAdFrequency;
	}
	public String getSubscriptionUrl() {
		return subscriptionUrl;
	}
	public void setSubscriptionUrl(String subscriptionUrl) {
		this.subscriptionUrl = subscriptionUrl;
	}
	public String getSubLinkOpenAction() {
		return subLinkOpenAction;
	}
	public void setSubLinkOpenAction(String subLinkOpenAction) {
		this.subLinkOpenAction = subLinkOpenAction;
	}
	public String getUpdateRequired() {
		return updateRequired;
	}
	public void setUpdateRequired(String updateRequired) {
		this.updateRequired = updateRequired;
	}
	public String getUpdateRequiredMessage() {
		return updateRequiredMessage;
	}
	public void setUpdateRequiredMessage(String updateRequiredMessage) {
		this.updateRequiredMessage = updateRequiredMessage;
	}
	public String getLanguageCode() {
		return languageCode;
	}
	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
	public String getShare_Link() {
		return Share_Link;
	}
	public void setShare_Link(String share_Link) {
		Share_Link = share_Link;
	}
	public String getSongOptionsSequence() {
		return songOptionsSequence;
	}
	public void setSongOptionsSequence(String songOptionsSequence) {
		this.songOptionsSequence = songOptionsSequence;
	}
	public String getAudioAdFirstTime() {
		return audioAdFirstTime;
	}
	public void setAudioAdFirstTime(String audioAdFirstTime) {
		this.audioAdFirstTime = audioAdFirstTime;
	}
	public String getCache() {
		return cache;
	}
	public void setCache(String cache) {
		this.cache = cache;
	}
	public String getSplashurl() {
		return splashurl;
	}
	public void setSplashurl(String splashurl) {
		this.splashurl = splashurl;
	}
	public String getLogourl() {
		return logourl;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	public String getMlogourl() {
		return mlogourl;
	}
	public void setMlogourl(String mlogourl) {
		this.mlogourl = mlogourl;
	}
	public String getIsAllLoginRequired() {
		return isAllLoginRequired;
	}
	public void setIsAllLoginRequired(String isAllLoginRequired) {
		this.isAllLoginRequired = isAllLoginRequired;
	}
	public String getIsShareLoginRequired() {
		return isShareLoginRequired;
	}
	public void setIsShareLoginRequired(String isShareLoginRequired) {
		this.isShareLoginRequired = isShareLoginRequired;
	}
	public String getIsCrbtLoginRequired() {
		return isCrbtLoginRequired;
	}
	public void setIsCrbtLoginRequired(String isCrbtLoginRequired) {
		this.isCrbtLoginRequired = isCrbtLoginRequired;
	}
	public String getIsPlayLoginRequired() {
		return isPlayLoginRequired;
	}
	public void setIsPlayLoginRequired(String isPlayLoginRequired) {
		this.isPlayLoginRequired = isPlayLoginRequired;
	}
	public String getIsVideoLoginRequired() {
		return isVideoLoginRequired;
	}
	public void setIsVideoLoginRequired(String isVideoLoginRequired) {
		this.isVideoLoginRequired = isVideoLoginRequired;
	}
	public String getShowStickyIcon() {
		return showStickyIcon;
	}
	public void setShowStickyIcon(String showStickyIcon) {
		this.showStickyIcon = showStickyIcon;
	}
	public String getShowLanguageChangePopup() {
		return showLanguageChangePopup;
	}
	public void setShowLanguageChangePopup(String showLanguageChangePopup) {
		this.showLanguageChangePopup = showLanguageChangePopup;
	}
	
	
	public String getValues() {
		return values;
	}
	/**
	 * values is stored as one raw string; no splitting or parsing happens here.
	 */
	public void setValues(String values) {
		this.values = values;
	}
	public String getErrorMSG() {
		return errorMSG;
	}
	public void setErrorMSG(String errorMSG) {
		this.errorMSG = errorMSG;
	}
	public int getSize() {
		return size;
	}
	/**
	 * Any int is accepted, zero and negatives included; no range is enforced.
	 */
	public void setSize(int size) {
		this.size = size;
	}
	public String getMsisdnHeaderUrl() {
		return msisdnHeaderUrl;
	}
	public void setMsisdnHeaderUrl(String msisdnHeaderUrl) {
		this.msisdnHeaderUrl = msisdnHeaderUrl;
	}
	public String getDataCacheEnable() {
		return dataCacheEnable;
	}
	public void setDataCacheEnable(String dataCacheEnable) {
		this.dataCacheEnable = dataCacheEnable;
	}
	public String getCrbtAvailable() {
		return crbtAvailable;
	}
	public void setCrbtAvailable(String crbtAvailable) {
		this.crbtAvailable = crbtAvailable;
	}
	public String getCli() {
		return cli;
	}
	public void setCli(String cli) {
		this.cli = cli;
	}
	public String getOtpLength() {
		return otpLength;
	}
	public void setOtpLength(String otpLength) {
		this.otpLength = otpLength;
	}
	/**
	 * The accessor names keep the triple l of billlingPopUpEnabled, so callers must use that exact
	 * spelling.
	 */
	public String getBilllingPopUpEnabled() {
		return billlingPopUpEnabled;
	}
	public void setBilllingPopUpEnabled(String billlingPopUpEnabled) {
		this.billlingPopUpEnabled = billlingPopUpEnabled;
	}
	public String getPromotionalPageEnabled() {
		return promotionalPageEnabled;
	}
	public void setPromotionalPageEnabled(String promotionalPageEnabled) {
		this.promotionalPageEnabled = promotionalPageEnabled;
	}
	public String getOtpPosition() {
		return otpPosition;
	}
	public void setOtpPosition(String otpPosition) {
		this.otpPosition = otpPosition;
	}
	public String getArtistURL() {
		return artistURL;
	}
	public void setArtistURL(String artistURL) {
		this.artistURL = artistURL;
	}
	public String getUploadMusicWebviewINOut() {
		return uploadMusicWebviewINOut;
	}
	public void setUploadMusicWebviewINOut(String uploadMusicWebviewINOut) {
		this.uploadMusicWebviewINOut = uploadMusicWebviewINOut;
	}

	
	
}
