/*
 * A plain holder of one reply as strings, with no parsing or checks. Dates, amounts and counts
 * keep the reply's exact text, and a field that is never set stays null. Each field has one
 * setter, and its getters are aliases of one another, so screens written against different names
 * read the same value. Changing a field therefore changes every alias at once.
 */
package com.dalrerix.phone.jsfpcx.model;

import java.io.Serializable;

/**
 * One invoice as the query server answers it, one field per element of the reply. InvoiceClient
 * fills it; the result screens read it, some fields under more than one name. It travels to the
 * result screens in the "class" extra.
 */
public class InvoiceInfo implements Serializable {

	/**
	 * Fixed, so that an instance written into an Intent extra and read back by a result screen is
	 * matched by this value rather than by one computed from the class's members.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each field's comment names the reply element it holds; QueryJobsTest's table maps those same
	 * element names to result views.
	 */
	private String fpZl; // fp_zl
	private String errorOne; // error_one
	private String fpTxm; // fp_txm
	private String fpDm; // fp_dm
	private String fpHm; // fp_hm
	private String kpRq; // kp_rq
	private String cxCs; // cx_cs
	private String hjXx; // hj_xx
	private String hjDx; // hj_dx
	private String je; // je
	private String fpJe; // fp_je
	private String kpXm; // kp_xm
	private String xmMc; // xm_mc
	private String jsxm; // js_xm
	private String khMc; // kh_mc
	private String nsrMc; // nsr_mc
	private String nsrSbh; // nsr_sbh
	private String kpDw; // kp_dw
	private String kpr; // kpr
	private String jqBh; // jq_bh
	private String jqHm; // jq_hm
	private String jdDm; // jd_dm
	private String jdHm; // jd_hm
	private String hyFl; // hy_fl
	private String hy; // hy
	private String fkfMc; // fkf_mc
	private String fkfZjh; // fkf_zjh
	private String skfMc; // skf_mc
	private String skfZjh; // skf_zjh
	private String skfDm; // skf_dm
	private String fpDj; // fp_dj
	private String dj; // dj
	private String fpSl; // fp_sl
	private String sl; // sl
	private String se; // se
	private String swjgDm; // swjg_dm
	private String swjgMc; // swjg_mc
	private String note; // note
	private String wszhm; // wszhm
	private String sqbBh; // sqb_bh
	private String lph; // lph
	private String lsh; // lsh
	private String sh; // sh
	private String bz; // bz
	private String fkfZbr; // fkf_zbr
	private String zcbr; // zcbr
	private String fbr; // fbr
	private String gcJe; // gc_je
	private String kkcJe; // kkc_je
	private String mj; // mj

	public void setFpZl(String fpZl) {
		this.fpZl = fpZl;
	}

	/**
	 * getTypeCode and getResultCode return the same fp_zl text. In QueryJobsTest an invoice's
	 * fp_zl decides which result screen opens; for example, 02 opens SkfpActivity.
	 */
	public String getTypeCode() {
		return fpZl;
	}

	public String getResultCode() {
		return fpZl;
	}

	public void setErrorOne(String errorOne) {
		this.errorOne = errorOne;
	}

	/**
	 * Returns errorOne as received; it is null until setErrorOne is called.
	 */
	public String getMessage() {
		return errorOne;
	}

	public void setFpTxm(String fpTxm) {
		this.fpTxm = fpTxm;
	}

	/**
	 * Returns fp_txm, for example 132002000000000000000002 for the kind 02 invoice in
	 * QueryJobsTest, which is also the text that test expects in the report's code extra.
	 */
	public String getCode() {
		return fpTxm;
	}

	public void setFpDm(String fpDm) {
		this.fpDm = fpDm;
	}

	public String getInvoiceCode() {
		return fpDm;
	}

	/**
	 * Short-name getters such as this one, getFphm, getKprq and getCxcs repeat the English-named
	 * getters above them and return the same field.
	 */
	public String getFpdm() {
		return fpDm;
	}

	public void setFpHm(String fpHm) {
		this.fpHm = fpHm;
	}

	public String getInvoiceNumber() {
		return fpHm;
	}

	public String getFphm() {
		return fpHm;
	}

	public void setKpRq(String kpRq) {
		this.kpRq = kpRq;
	}

	public String getIssueDate() {
		return kpRq;
	}

	public String getKprq() {
		return kpRq;
	}

	public void setCxCs(String cxCs) {
		this.cxCs = cxCs;
	}

	public String getQueryCount() {
		return cxCs;
	}

	public String getCxcs() {
		return cxCs;
	}

	public void setHjXx(String hjXx) {
		this.hjXx = hjXx;
	}

	public String getTotalAmount() {
		return hjXx;
	}

	public String getHjxx() {
		return hjXx;
	}

	public void setHjDx(String hjDx) {
		this.hjDx = hjDx;
	}

	/**
	 * A second setter for the same hjDx field as setHjDx; whichever runs last wins.
	 */
	public void setAmountInWords(String hjDx) {
		this.hjDx = hjDx;
	}

	public String getTotalAmountInWords() {
		return hjDx;
	}

	public String getHjdx() {
		return hjDx;
	}

	public void setJe(String je) {
		this.je = je;
	}

	public String getAmount() {
		return je;
	}

	public String getJe() {
		return je;
	}

	/**
	 * A third name for je, alongside getAmount and getJe.
	 */
	public String getSsje() {
		return je;
	}

	public void setFpJe(String fpJe) {
		this.fpJe = fpJe;
	}

	/**
	 * fp_je is a separate field from je, so getAmount and getInvoiceAmount can differ.
	 */
	public String getInvoiceAmount() {
		return fpJe;
	}

	public void setKpXm(String kpXm) {
		this.kpXm = kpXm;
	}

	public String getItemName() {
		return kpXm;
	}

	public String getKpxm() {
		return kpXm;
	}

	public void setXmMc(String xmMc) {
		this.xmMc = xmMc;
	}

	public String getProjectName() {
		return xmMc;
	}

	public void setJsxm(String jsxm) {
		this.jsxm = jsxm;
	}

	public String getConstructionItem() {
		return jsxm;
	}

	public void setKhMc(String khMc) {
		this.khMc = khMc;
	}

	public String getCustomerName() {
		return khMc;
	}

	public void setNsrMc(String nsrMc) {
		this.nsrMc = nsrMc;
	}

	/**
	 * getPayeeName returns nsr_mc and getPayeeTaxId returns nsr_sbh; these fields are separate
	 * from skf_mc and skf_zjh.
	 */
	public String getPayeeName() {
		return nsrMc;
	}

	public void setNsrSbh(String nsrSbh) {
		this.nsrSbh = nsrSbh;
	}

	public String getPayeeTaxId() {
		return nsrSbh;
	}

	public void setKpDw(String kpDw) {
		this.kpDw = kpDw;
	}

	/**
	 * kp_dw and kpr are separate fields. QueryJobsTest expects the view named kpr to show kp_dw on
	 * kind 02, but kpr on the other kinds that have that view.
	 */
	public String getIssuerName() {
		return kpDw;
	}

	public void setKpr(String kpr) {
		this.kpr = kpr;
	}

	public String getDrawerName() {
		return kpr;
	}

	public String getKpr() {
		return kpr;
	}

	public void setJqBh(String jqBh) {
		this.jqBh = jqBh;
	}

	public String getMachineCode() {
		return jqBh;
	}

	public void setJqHm(String jqHm) {
		this.jqHm = jqHm;
	}

	public String getMachineNumber() {
		return jqHm;
	}

	public String getJqhm() {
		return jqHm;
	}

	public void setJdDm(String jdDm) {
		this.jdDm = jdDm;
	}

	public String getPrintedCode() {
		return jdDm;
	}

	public String getJddm() {
		return jdDm;
	}

	public void setJdHm(String jdHm) {
		this.jdHm = jdHm;
	}

	public String getPrintedNumber() {
		return jdHm;
	}

	public String getJdhm() {
		return jdHm;
	}

	public void setHyFl(String hyFl) {
		this.hyFl = hyFl;
	}

	public String getIndustryCategory() {
		return hyFl;
	}

	public String getHyfl() {
		return hyFl;
	}

	public void setHy(String hy) {
		this.hy = hy;
	}

	public String getIndustry() {
		return hy;
	}

	public String getHy() {
		return hy;
	}

	public void setFkfMc(String fkfMc) {
		this.fkfMc = fkfMc;
	}

	public String getPayerName() {
		return fkfMc;
	}

	public String getFkfmc() {
		return fkfMc;
	}

	public void setFkfZjh(String fkfZjh) {
		this.fkfZjh = fkfZjh;
	}

	public String getPayerTaxId() {
		return fkfZjh;
	}

	/**
	 * getPayerTaxId, getFkfsfz and getFkfdm all return fkf_zjh.
	 */
	public String getFkfsfz() {
		return fkfZjh;
	}

	public String getFkfdm() {
		return fkfZjh;
	}

	public void setSkfMc(String skfMc) {
		this.skfMc = skfMc;
	}

	public String getSellerName() {
		return skfMc;
	}

	public String getSkfmc() {
		return skfMc;
	}

	public void setSkfZjh(String skfZjh) {
		this.skfZjh = skfZjh;
	}

	public String getSellerTaxId() {
		return skfZjh;
	}

	public String getSkfsfz() {
		return skfZjh;
	}

	public void setSkfDm(String skfDm) {
		this.skfDm = skfDm;
	}

	/**
	 * Returns skf_dm, which is its own field, while getSkfsfz and getSellerTaxId return skf_zjh.
	 * QueryJobsTest expects the view named skfdm to show skf_dm on kind 34 and skf_zjh on kind 33.
	 */
	public String getSkfdm() {
		return skfDm;
	}

	public void setFpDj(String fpDj) {
		this.fpDj = fpDj;
	}

	/**
	 * getUnitPrice and getQuantity read fp_dj and fp_sl, while getDj and getSl read the separate
	 * dj and sl fields. QueryJobsTest expects kind 02 to show fp_dj and fp_sl, and kinds 32 and 35
	 * to show dj and sl.
	 */
	public String getUnitPrice() {
		return fpDj;
	}

	public void setDj(String dj) {
		this.dj = dj;
	}

	public String getDj() {
		return dj;
	}

	public void setFpSl(String fpSl) {
		this.fpSl = fpSl;
	}

	public String getQuantity() {
		return fpSl;
	}

	public void setSl(String sl) {
		this.sl = sl;
	}

	public String getSl() {
		return sl;
	}

	public void setSe(String se) {
		this.se = se;
	}

	public String getTaxAmountInWords() {
		return se;
	}

	public void setSwjgDm(String swjgDm) {
		this.swjgDm = swjgDm;
	}

	public String getTaxAuthorityCode() {
		return swjgDm;
	}

	public String getZgswjgjdm() {
		return swjgDm;
	}

	public void setSwjgMc(String swjgMc) {
		this.swjgMc = swjgMc;
	}

	/**
	 * getTaxAuthorityCode returns swjg_dm and this method returns swjg_mc; they are two separate
	 * fields.
	 */
	public String getTaxAuthority() {
		return swjgMc;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	public void setWszhm(String wszhm) {
		this.wszhm = wszhm;
	}

	public String getTaxCertificateNumber() {
		return wszhm;
	}

	public void setSqbBh(String sqbBh) {
		this.sqbBh = sqbBh;
	}

	public String getAgentApplicationNumber() {
		return sqbBh;
	}

	public void setLph(String lph) {
		this.lph = lph;
	}

	public String getXsdbdclph() {
		return lph;
	}

	public void setLsh(String lsh) {
		this.lsh = lsh;
	}

	public String getLsh() {
		return lsh;
	}

	public void setSh(String sh) {
		this.sh = sh;
	}

	public String getSh() {
		return sh;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public void setFkfZbr(String fkfZbr) {
		this.fkfZbr = fkfZbr;
	}

	public void setZcbr(String zcbr) {
		this.zcbr = zcbr;
	}

	public void setFbr(String fbr) {
		this.fbr = fbr;
	}

	public void setGcJe(String gcJe) {
		this.gcJe = gcJe;
	}

	public void setKkcJe(String kkcJe) {
		this.kkcJe = kkcJe;
	}

	public void setMj(String mj) {
		this.mj = mj;
	}
}
