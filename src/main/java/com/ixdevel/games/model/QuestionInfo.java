/*
 * Holds one question entry read from JSON: questionId takes the AddressUrl key and question takes
 * the Content key. toString prints both in bracket form.
 */
package com.ixdevel.games.model;

import com.ixdevel.games.utils.JDataConvert;

import org.json.JSONObject;

public class QuestionInfo {
	public String questionId;
	public String question;

	public QuestionInfo(JSONObject jsonObject) {
		this.questionId=JDataConvert.GetString(jsonObject, "AddressUrl");
		this.question=JDataConvert.GetString(jsonObject, "Content");
	}

	@Override
	public String toString() {
		return "QuestionInfo [questionId=" + questionId + ", question="
				+ question + "]";
	}
	
}
