/*
 * Read-only holder for an update-check result: id, description, download URL, version name and
 * code, a force value and release time, exposed through getters only.
 */
package com.peltarel.house.houseProtect.appupdate;

public class Version {
	private int id;
	private String descr;
	private String updateUrl;	// 下载地址
	private String codeName;
	private int code;
	private int force;
	private String releaseTime;

	public String getCodeName() {
		return codeName;
	}

	public int getForce() {
		return force;
	}

	public int getCode() {
		return code;
	}

	public String getDescr() {
		return descr;
	}

	public int getId() {
		return id;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

}
