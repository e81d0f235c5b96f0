/*
 * Holds user settings and app state as a single object, which WXEntryActivity obtains from
 * MyGlobal.loadConfig and writes back with saveConfig. Most members are plain accessors.
 * enableHideAD treats ad removal as active for one calendar month from removeAdDate.
 * getShowWelcome compares a stored splash code against a caller-supplied one. toString renders the
 * whole object as JSON with Gson.
 */
package xwj.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import xwj.entity.CalcKeys.Key;

public class Config{
	
	/**
	 * Example: removal at 15 March 10:00 stays active through 15 April 10:00. Calendar.add clamps
	 * to month length, so a start of 31 January ends on the last day of February. Any exception is
	 * printed and yields false.
	 */
	public boolean enableHideAD() {
		boolean enable = false;
		try{
			if(getRemoveAdDate() !=null){
				Date dateDone =  getRemoveAdDate();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateDone);
				calendar.add(Calendar.MONTH, 1);
				Date nextDate = calendar.getTime();
				Date now = new Date();
				// Both bounds are inclusive, and a removeAdDate in the future gives false.
				if(dateDone.compareTo(now) <=0 && now.compareTo(nextDate) <=0){
					enable = true;
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return enable;
	}

	public enum Orientation {PORTRAIT, LANDSCAPE, AUTO}

	public static final String FILENAME = "config.dat";
	
	private boolean AIRead;
	
	/**
	 * Written by setSplishVerCode and read only through getShowWelcome. Its int default of 0 makes
	 * any positive code compare as newer.
	 */
	private int splashCode;
	
	private List<String> activedSkins;
	
	private Date lastShareDate;

	private Orientation orientation;
	private boolean payVersion;
	private Date removeAdDate;
	private String result;

	private Stack<Key> resultKeyStack;
	private boolean saveHistory;
	private boolean savelast;

	private int scale;

	private boolean shake;
	private int shakelevel;
	
	private String skinId;
	private int valueMode;

	private boolean voice;
	private int voiceId;

	public boolean getAIRead() {
		return AIRead;
	}
	
	public List<String> getActivedSkins() {
		return this.activedSkins;
	}
	
	public Date getLastShareDate(){
		return this.lastShareDate;
	}

	public Orientation getOrientation() {
		return this.orientation;
	}
	
	public Date getRemoveAdDate(){
		return this.removeAdDate;
	}

	public String getResult() {
		return this.result;
	}

	public Stack<Key> getResultKeyStack() {
		return this.resultKeyStack;
	}

	public boolean getSaveHistory() {
		return this.saveHistory;
	}

	public boolean getSavelast() {
		return this.savelast;
	}

	public int getScale() {
		return this.scale;
	}

	public boolean getShake() {
		return this.shake;
	}

	public int getShakelevel() {
		return this.shakelevel;
	}

	/**
	 * Example: stored 3 and code 4 gives true; after setSplishVerCode(4), the same call gives
	 * false.
	 */
	public boolean getShowWelcome(int code) {
		
		return this.splashCode < code;
	}

	public String getSkinId() {
		return this.skinId;
	}
	
	public int getValueMode(){
		return this.valueMode;
	}

	public boolean getVoice() {
		return this.voice;
	}

	public int getVoiceId() {
		return this.voiceId;
	}

	public boolean isPayVersion(){
		return this.payVersion;
	}
	
	public void setAIRead(boolean aIRead) {
		AIRead = aIRead;
	}
	
	public void setActivedSkins(List<String> skins){
		this.activedSkins = skins;
	}
	
	public void setLastShareDate(Date date){
		this.lastShareDate = date;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}
	
	public void setPayVersion(boolean payVersion){
		this.payVersion = payVersion;
	}
	
	public void setRemoveAdDate(Date date){
		this.removeAdDate = date;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setResultKeyStack(Stack<Key> keystack) {
		this.resultKeyStack = keystack;
	}

	public void setSaveHistory(boolean saveHistory) {
		this.saveHistory = saveHistory;
	}

	public void setSavelast(boolean last) {
		this.savelast = last;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setShake(boolean shake) {

		this.shake = shake;
	}

	public void setShakelevel(int shakelevel) {

		this.shakelevel = shakelevel;
	}

	public void setSkinId(String skinId) {
		this.skinId = skinId;
	}
	public void setSplishVerCode (int code){
		this.splashCode = code;
	}
	
	public void setValueMode(int mode){
		this.valueMode = mode;
	}

	public void setVoice(boolean voice) {
		this.voice = voice;
	}

	public void setVoiceId(int voiceId) {
		this.voiceId = voiceId;
	}

	@Override
	public String toString() {
		// Gson serializes the private fields through reflection. The date pattern carries whole
		// seconds only, with no time zone, and a new Gson instance is built on every call.
		final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();		
		return gson.toJson(this);
	}

}
