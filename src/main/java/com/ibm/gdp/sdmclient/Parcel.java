/*
 * Holds every parcel field that ClientInterfaces.getParcel copies from the stored JSON record, as
 * a plain data object with one getter and one setter per field. Tax and assessment figures are
 * kept as the strings read from the record, without parsing. Only the coordinates are converted to
 * numbers.
 */
package com.ibm.gdp.sdmclient;

public class Parcel {
	private String parcelID;
	private String ownerName;
	private String legaladdr;
	/**
	 * Text as stored; payTax writes "Current" and resetTax writes "Late".
	 */
	private String taxStatus;
	
	/**
	 * These four come from the first Exemptions entry only and are empty strings when that array
	 * is empty.
	 */
	private String taxYear;
	private String municipalAmount;
	private String schoolAmount;
	private String countyAmount;
	/**
	 * These three come from the first Assessment entry only, with the same empty-string default.
	 */
	private String landAssessedValue;
	private String assessmentYear;
	private String totalAssessedValue;
	private String totalTaxable;
	private String totalExemptionAmount;
	private String starAmount;
	/**
	 * Kept as the stored text rather than a boolean.
	 */
	private String hasLien;
	private String propertyClass;
	private String schoolDistrict;
	private String schoolDistrictCode;
	private String taxCode;
	
	/**
	 * Mailing address, formatted like legaladdr, which holds the legal address.
	 */
	private String ownerAddress;
	
	/**
	 * Parsed from trimmed coordinate strings; 0.0 when the object is built with the no-argument
	 * constructor.
	 */
	private double latitude;
	private double longitude;
	
	/**
	 * Leaves every string null and both coordinates 0.0 until setters are called.
	 */
	public Parcel() {
	}
	
	/**
	 * Argument order must match ClientInterfaces.getParcel, which passes latitude before
	 * longitude. The adjacent String parameters share one type, so the compiler cannot catch two
	 * swapped in a call.
	 */
	public Parcel(String parcelID, String ownerName, String legaladdr, String taxStatus,
			String taxYear, String municipalAmount, String schoolAmount, String countyAmount,
			String landAssessedValue, String assessmentYear, String totalAssessedValue, String totalTaxable,
			String totalExemptionAmount, String starAmount, String hasLien, String propertyClass, String schoolDistrict,
			String schoolDistrictCode, String taxCode,
			String ownerAddress, double latitude, double longitude) {
		this.parcelID = parcelID;
		this.ownerName = ownerName;
		this.legaladdr = legaladdr;
		this.taxStatus = taxStatus;
		this.taxYear = taxYear;
		this.municipalAmount = municipalAmount;
		this.schoolAmount = schoolAmount;
		this.countyAmount = countyAmount;
		this.landAssessedValue = landAssessedValue;
		this.assessmentYear = assessmentYear;
		this.totalAssessedValue = totalAssessedValue;
		this.totalTaxable = totalTaxable;
		this.totalExemptionAmount = totalExemptionAmount;
		this.starAmount = starAmount;
		this.hasLien = hasLien;
		this.propertyClass = propertyClass;
		this.schoolDistrict = schoolDistrict;
		this.schoolDistrictCode = schoolDistrictCode;
		this.taxCode = taxCode;
		this.ownerAddress = ownerAddress;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getParcelID() {
		return parcelID;
	}

	public void setParcelID(String parcelID) {
		this.parcelID = parcelID;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getSchoolDistrict() {
		return schoolDistrict;
	}

	public void setSchoolDistrict(String schoolDistrict) {
		this.schoolDistrict = schoolDistrict;
	}

	/**
	 * Returns the mailing address, not the legal one returned by getLegaladdr.
	 */
	public String getOwnerAddress() {
		return ownerAddress;
	}

	public void setOwnerAddress(String ownerAddress) {
		this.ownerAddress = ownerAddress;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Holds whatever text the record carried, compared elsewhere case-insensitively against
	 * "Current".
	 */
	public String getTaxStatus() {
		return taxStatus;
	}

	public void setTaxStatus(String taxStatus) {
		this.taxStatus = taxStatus;
	}
	
	public String getLegaladdr() {
		return legaladdr;
	}

	public void setLegaladdr(String legaladdr) {
		this.legaladdr = legaladdr;
	}
	
	public String getSchoolDistrictCode() {
		return schoolDistrictCode;
	}

	public void setSchoolDistrictCode(String schoolDistrictCode) {
		this.schoolDistrictCode = schoolDistrictCode;
	}

	/**
	 * Empty string when the parcel had no exemption entries.
	 */
	public String getTaxYear() {
		return taxYear;
	}

	public void setTaxYear(String taxYear) {
		this.taxYear = taxYear;
	}

	public String getMunicipalAmount() {
		return municipalAmount;
	}

	public void setMunicipalAmount(String municipalAmount) {
		this.municipalAmount = municipalAmount;
	}

	public String getSchoolAmount() {
		return schoolAmount;
	}

	public void setSchoolAmount(String schoolAmount) {
		this.schoolAmount = schoolAmount;
	}

	public String getCountyAmount() {
		return countyAmount;
	}

	public void setCountyAmount(String countyAmount) {
		this.countyAmount = countyAmount;
	}

	/**
	 * Empty string when the parcel had no assessment entries.
	 */
	public String getLandAssessedValue() {
		return landAssessedValue;
	}

	public void setLandAssessedValue(String landAssessedValue) {
		this.landAssessedValue = landAssessedValue;
	}

	public String getAssessmentYear() {
		return assessmentYear;
	}

	public void setAssessmentYear(String assessmentYear) {
		this.assessmentYear = assessmentYear;
	}

	public String getTotalAssessedValue() {
		return totalAssessedValue;
	}

	public void setTotalAssessedValue(String totalAssessedValue) {
		this.totalAssessedValue = totalAssessedValue;
	}

	public String getTotalTaxable() {
		return totalTaxable;
	}

	public void setTotalTaxable(String totalTaxable) {
		this.totalTaxable = totalTaxable;
	}

	public String getTotalExemptionAmount() {
		return totalExemptionAmount;
	}

	public void setTotalExemptionAmount(String totalExemptionAmount) {
		this.totalExemptionAmount = totalExemptionAmount;
	}

	public String getStarAmount() {
		return starAmount;
	}

	public void setStarAmount(String starAmount) {
		this.starAmount = starAmount;
	}

	/**
	 * Returns the stored text; no conversion to boolean is done.
	 */
	public String getHasLien() {
		return hasLien;
	}

	public void setHasLien(String hasLien) {
		this.hasLien = hasLien;
	}

	public String getPropertyClass() {
		return propertyClass;
	}

	public void setPropertyClass(String propertyClass) {
		this.propertyClass = propertyClass;
	}

	/**
	 * Copied unchanged from the record's TaxCode field.
	 */
	public String getTaxCode() {
		return taxCode;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}
}
