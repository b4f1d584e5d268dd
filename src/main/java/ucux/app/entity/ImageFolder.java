/*
 * Groups the images found under one folder path for an image picker. Through IMenuWithImg it
 * appears as a menu row titled with the folder name and image count, with the cover image as its
 * thumbnail. It is Parcelable so it can move between screens, and two folders are equal when their
 * paths match ignoring case.
 */
package ucux.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.frame.bean.ImageItem;
import ucux.impl.IMenuWithImg;

public class ImageFolder implements IMenuWithImg, Parcelable {
	private String name;
	private String path;
	private ImageItem cover;
	/**
	 * Both constructors create this list, so getTitle can count it before any image is added.
	 */
	private List<ImageItem> iamges ;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ImageFolder() {
		iamges = new ArrayList<ImageItem>();
	}

	public ImageFolder(String name, String path, ImageItem cover) {
		this.name = name;
		this.path = path;
		this.cover = cover;
		iamges = new ArrayList<ImageItem>();
	}

	public ImageItem getCover() {
		return cover;
	}

	public void setCover(ImageItem cover) {
		this.cover = cover;
	}

	public List<ImageItem> getIamges() {
		return iamges;
	}

	public void setIamges(List<ImageItem> iamges) {
		this.iamges = iamges;
	}
	
	/**
	 * Casts and compares paths case-insensitively, so "/DCIM" equals "/dcim". An object of another
	 * type throws ClassCastException, which is printed, and comparison then falls back to
	 * identity.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			ImageFolder other = (ImageFolder) o;
			return this.path.equalsIgnoreCase(other.path);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return super.equals(o);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(path);
		dest.writeParcelable(cover, flags);
		// Read back in the same order: name, path, cover, then the list via readArrayList with
		// ImageItem's class loader.
		dest.writeList(iamges);
	}
	public static final Parcelable.Creator<ImageFolder> CREATOR = new Parcelable.Creator<ImageFolder>() {
		@Override
		public ImageFolder createFromParcel(Parcel in) {
			ImageFolder item = new ImageFolder();
			item.name = in.readString();
			item.path = in.readString();
			item.cover = in.readParcelable(ImageItem.class.getClassLoader());
			item.iamges = in.readArrayList(ImageItem.class.getClassLoader());
			return item;
		}

		@Override
		public ImageFolder[] newArray(int size) {
			return new ImageFolder[size];
		}
	};

	@Override
	public long getPrimaryKey() {
		// The key comes from the cover image, so the cover must be set before this is called.
		return cover.getId();
	}

	@Override
	public String getTitle() {
		// A folder named "Camera" holding 12 images gives "Camera(12)".
		return String.format("%s(%d)", name, iamges.size());
	}

	@Override
	public String getPicUrl() {
		return cover.getSchemaPath();
	}

	@Override
	public int getDefResID() {
		// Placeholder drawable used while the cover loads or when it cannot be shown.
		return R.drawable.ph_square_img;
	}

	@Override
	public int getDescMaxLines() {
		return 1;
	}

	@Override
	public String getSubTitle() {
		return  "";
	}

	@Override
	public boolean showRightArrow() {
		return true;
	}
}
