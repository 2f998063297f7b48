package yun.addimg;

/**
 * 选图的限制
 */
public class FileUtils {

	/** 一次最多选的图片张数（ScanPicAdapter只留了10个位置） */
	public static final int PIC_COUNT = 10;
}
