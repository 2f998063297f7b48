/*
 * Holds one image's id, full path, thumbnail path and selection flag, and is Serializable so it
 * can be written into a Bundle or a stream.
 */
package yun.addimg;

import java.io.Serializable;

public class ImageItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	/** 图片的id */
	public String imageId;
	/** 图片的路径 */
	public String imagePath;
	/** 缩略图的路径 */
	public String thumbnailPath;
	/** 是否选中 */
	public boolean isSelected = false;
}
