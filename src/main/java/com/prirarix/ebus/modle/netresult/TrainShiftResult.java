/*
 * Groups the three kinds of shift lists in one response: static or fixed shifts, dynamic shifts,
 * and team shifts.
 */
package com.prirarix.ebus.modle.netresult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainShiftResult {
	/**
	 * "static" is a Java keyword and can't be a field name, so the annotation maps that JSON key
	 * onto the field named fixed.
	 */
	@SerializedName("static")
	private
	List<OfficeShift> fixed;
	private List<DynamicShift> dynamic;
	private List<TeamShift> team;

	public List<OfficeShift> getFixed() {

		return fixed;
	}

	public void setFixed(List<OfficeShift> fixed) {
		this.fixed = fixed;
	}

	public List<DynamicShift> getDynamic() {
		return dynamic;
	}

	public void setDynamic(List<DynamicShift> dynamic) {
		this.dynamic = dynamic;
	}

	public List<TeamShift> getTeam() {
		return team;
	}

	public void setTeam(List<TeamShift> team) {
		this.team = team;
	}
}
