/*
 * Static shared settings: a storage path, two strings and a debug flag.
 */
package util;

/**
 *  所有配置文件的存储类 
 */
public abstract class ConfigManager {
	public static String path = "";
	public static String CHECK_APK = "";
	public static String DONWLOADAPK = "";
	// 判断是否是调试模式
	public static final Boolean isDebug = true;
}
