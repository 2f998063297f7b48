/*
 * Plain holder for one folder's name, its image count and its image items.
 */
package yun.addimg;

import java.util.List;

public class ImageBucket
{
	/** 图片数量 */
	public int count = 0;
	/** 文件夹名称 */
	public String bucketName;
	/** 文件夹下的图片集合 */
	public List<ImageItem> imageList;
}
