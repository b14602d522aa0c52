/*
 * Holds the price results of one submitted record as strings: three grades for the deal_ group,
 * three for the indi_ group, and an ex-showroom price. SubmitXML creates one model per record
 * element and fills it through these setters after URL-decoding and trimming each value, so the
 * fields hold text as received, not parsed numbers.
 */
package com.torvirel.xmlmodels;

public class SubmitModel {

	private String submitStatus;
	/**
	 * SubmitXML fills this from the DEAL_GOOD element's text.
	 */
	private String deal_excellent;
	private String deal_good;
	private String deal_fair;
	private String indi_excellent;
	private String indi_good;
	private String indi_fair;
	private String ex_show_price;

	/**
	 * The accessors are named ExShowPrice, not after the field, and they are the only way to reach
	 * ex_show_price.
	 */
	public void setExShowPrice(String ex_show_price) {
		this.ex_show_price = ex_show_price;
	}

	public String getExShowPrice() {
		return ex_show_price;
	}
	
	public void setSubmitStatus(String submitStatus) {
		this.submitStatus = submitStatus;
	}

	public String getSubmitStatus() {
		return submitStatus;
	}

	public String getDeal_excellent() {
		return deal_excellent;
	}

	public void setDeal_excellent(String deal_excellent) {
		this.deal_excellent = deal_excellent;
	}

	public String getDeal_good() {
		return deal_good;
	}

	public void setDeal_good(String deal_good) {
		this.deal_good = deal_good;
	}

	public String getDeal_fair() {
		return deal_fair;
	}

	public void setDeal_fair(String deal_fair) {
		this.deal_fair = deal_fair;
	}

	public String getIndi_excellent() {
		return indi_excellent;
	}

	public void setIndi_excellent(String indi_excellent) {
		this.indi_excellent = indi_excellent;
	}

	public String getIndi_good() {
		return indi_good;
	}

	public void setIndi_good(String indi_good) {
		this.indi_good = indi_good;
	}

	public String getIndi_fair() {
		return indi_fair;
	}

	public void setIndi_fair(String indi_fair) {
		this.indi_fair = indi_fair;
	}

}
