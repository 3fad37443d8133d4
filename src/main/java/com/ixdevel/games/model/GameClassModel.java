/*
 * Game entry for category and search results, built from JSON and passed between screens as a
 * Parcelable. The JSON constructor fills ten string fields. writeToParcel writes them and the
 * private Parcel constructor reads them back in one fixed order, which CREATOR uses to rebuild
 * instances. The paging totals travel inside each entry.
 */
package com.ixdevel.games.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

/**
 * @Description: 分类/搜索结果中的游戏（经Bundle传递，故实现Parcelable）
 */
public class GameClassModel implements Parcelable {

	public String ID; //游戏id
	public String Name; //游戏名称
	public String Img_1; //游戏图标
	public String Describe; //简介
	public String DownUrl; //下载地址
	public String TypeName; //分类名称
	public String Size; //大小（MB）
	public String packnameString; //包名
	public String TotalRecord; //总条数
	public String TotalPage; //总页数

	public GameClassModel(JSONObject jsonObject) {
		this.ID = JDataConvert.GetString(jsonObject, "ID");
		this.Name = JDataConvert.GetString(jsonObject, "Name");
		this.Img_1 = JDataConvert.GetString(jsonObject, "Img_1");
		this.Describe = JDataConvert.GetString(jsonObject, "Describe");
		this.DownUrl = JDataConvert.GetString(jsonObject, "DownUrl");
		this.TypeName = JDataConvert.GetString(jsonObject, "TypeName");
		this.Size = JDataConvert.GetString(jsonObject, "Size");
		// The field name differs from the JSON key PackName, so keep the key unchanged when
		// renaming the field.
		this.packnameString = JDataConvert.GetString(jsonObject, "PackName");
		this.TotalRecord = JDataConvert.GetString(jsonObject, "TotalRecord");
		this.TotalPage = JDataConvert.GetString(jsonObject, "TotalPage");
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * a field on only one side shifts every later value into the wrong field.
	 */
	private GameClassModel(Parcel in) {
		this.ID = in.readString();
		this.Name = in.readString();
		this.Img_1 = in.readString();
		this.Describe = in.readString();
		this.DownUrl = in.readString();
		this.TypeName = in.readString();
		this.Size = in.readString();
		this.packnameString = in.readString();
		this.TotalRecord = in.readString();
		this.TotalPage = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors or other special objects are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ID);
		dest.writeString(Name);
		dest.writeString(Img_1);
		dest.writeString(Describe);
		dest.writeString(DownUrl);
		dest.writeString(TypeName);
		dest.writeString(Size);
		dest.writeString(packnameString);
		dest.writeString(TotalRecord);
		dest.writeString(TotalPage);
	}

	public static final Parcelable.Creator<GameClassModel> CREATOR = new Parcelable.Creator<GameClassModel>() {
		@Override
		public GameClassModel createFromParcel(Parcel in) {
			return new GameClassModel(in);
		}

		@Override
		public GameClassModel[] newArray(int size) {
			return new GameClassModel[size];
		}
	};

}
