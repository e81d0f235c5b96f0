/*
 * Holds one skin entry: preview drawable id, display name, id, sort order and the selected flag
 * that the skins grid toggles. Only the preview id, name and id are written to a Parcel, so
 * sortOrder and selected do not travel with it.
 */
package xwj.calculator;

import android.os.Parcel;
import android.os.Parcelable;

public class MySkin implements Parcelable {

	private int previewResId;
	private String name;
	private int id;
	private int sortOrder;
	private boolean selected;
	
	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public int getPreviewResId() {
		return previewResId;
	}
	
	public void setPreviewResId(int previewResId) {
		this.previewResId = previewResId;
	}

	public void setName(String name){
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setId(int id){
		this.id = id;
	}
	
	public int getId(){
		return id;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public void setSelected(boolean b){
		this.selected = b;
	}
	
	public boolean isSelected(){
		return selected;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is the order a reader must use: int, string, int.
		dest.writeInt(this.previewResId);		
		dest.writeString(this.name);
		dest.writeInt(this.id);
	}
}
