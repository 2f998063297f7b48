/*
 * Version-check result with the current version, update log and force flag. Unlike the other beans
 * here, it implements Serializable directly rather than extending BaseBean.
 */
package yun.bean;

import java.io.Serializable;

/**
 * 功能                           ：服务器是否版本有更新
 */
public class LibBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String currentVersion; //当前版本
	private String updateLog; //更新日志
	
	/**
	 * Plain int stored as given; no value range is enforced here.
	 */
	private int isforce; //是否强制跟新
	
	
	public String getCurrentVersion() {
		return currentVersion;
	}
	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}
	public String getUpdateLog() {
		return updateLog;
	}
	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}
	
	public int getIsforce() {
		return isforce;
	}
	public void setIsforce(int isforce) {
		this.isforce = isforce;
	}

	
}
