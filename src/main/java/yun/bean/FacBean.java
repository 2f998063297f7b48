/*
 * Holds one fac string on top of BaseBean, with no checks.
 */
package yun.bean;

/**
 * 功能                           ：车型配置。
 */
public class FacBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String fac;

	public String getFac() {
		return fac;
	}

	public void setFac(String fac) {
		this.fac = fac;
	}
	
	
}
