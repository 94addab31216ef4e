/*
 * Holds the summary of one parcel built by ClientInterfaces.getOwnerInfo: parcel ID, owner name,
 * tax status, a pre-formatted legal address and coordinates, each with a plain getter and setter.
 */
package com.ibm.gdp.sdmclient;

public  class Owner {
	private String parcelID;
	private String ownerName;
	/**
	 * A single string already joined as "num street, city, state zip", not separate parts.
	 */
	private String legaladdr;
	private String taxStatus;
	private double latitude;
	private double longitude;
	
	/**
	 * Leaves the strings null and the coordinates 0.0 until setters are called.
	 */
	public Owner() {
	}
	
	public Owner(String parcelID, String ownerName, String legaladdr, String taxStatus,
			double latitude, double longitude) {
		this.parcelID = parcelID;
		this.ownerName = ownerName;
		this.legaladdr = legaladdr;
		this.taxStatus = taxStatus;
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
}
