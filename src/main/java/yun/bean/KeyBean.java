/*
 * Search keyword entry. searchNum is kept as a string, so any numeric use needs parsing by the
 * caller.
 */
package yun.bean;

public class KeyBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String keyWord;
	private String searchNum;
	
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public String getSearchNum() {
		return searchNum;
	}
	public void setSearchNum(String searchNum) {
		this.searchNum = searchNum;
	}
	
	
}
