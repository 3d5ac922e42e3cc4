/*
 * Acts on the plain-text server response to a referral request, according to the mode fixed at
 * construction. It can register this device's referral code, check for new referrals and award
 * points, or redeem another user's code. Responses are status codes from code0 to code4, or a
 * referral count in check mode. Results go to a popup when a parent view is set and to toasts
 * otherwise. All shared state lives in ReferralHandler's static fields and its database.
 */
package com.lorvario.ape;

import android.content.Context;
import android.webkit.JavascriptInterface;

class HtmlReferralJsInterface {
	/**
	 * Compared with ReferralHandler's TYPE_CREATE, TYPE_CHECK and TYPE_ADD; any other value makes
	 * processHTML ignore every response.
	 */
	final int referralMode;
	final Context context;

	HtmlReferralJsInterface(int mode, Context context) {
		referralMode = mode;
		this.context = context;
	}

	@JavascriptInterface
	public void processHTML(String html) {
		if (html != null) {
			if (referralMode == ReferralHandler.TYPE_CREATE) {
				// In create mode both code0 and code1 lead to inserting the local row, with uuid,
				// referCode and both trailing columns set to 0; any other text is ignored.
				if (html.length() != 0
						&& (html.equalsIgnoreCase("code0") || html
								.equalsIgnoreCase("code1"))) {
					try {
						ReferralHandler.referralDb.execSQL("INSERT INTO "
								+ ReferralHandler.referralTable + " VALUES('" + ReferralHandler.uuid + "','" + ReferralHandler.referCode
								+ "',0,0);");
					} catch (Exception e) {
						e.printStackTrace();
						ReferralHandler.showToast(context,
								"Error in Server - Referral Register : "
										+ e.toString());
					}
				}
			} else if (referralMode == ReferralHandler.TYPE_CHECK) {
				// code1 is skipped here. Any other non-empty text must parse as an integer;
				// non-numeric text reaches the NumberFormatException handler, which reports it as
				// a connection problem.
				if (html.length() != 0 && !html.equalsIgnoreCase("code1")) {
					try {
						int newReferralCount = Integer.parseInt(html);
						// Only an increase is acted on; an equal or smaller count from the server
						// changes nothing.
						if (newReferralCount > ReferralHandler.numOfReferrals) {
							// Update Points
							int newReferrals = newReferralCount - ReferralHandler.numOfReferrals;
							// Points scale with the new referrals only. For example, with
							// numOfReferrals 2, a server count of 5 and maxRefs 50, newReferrals
							// is 3 and 150 points are awarded.
							int totalPointsAwarded = ReferralHandler.maxRefs
									* newReferrals;
							int totalPoints = ReferralHandler.updatePoints(context,
									totalPointsAwarded);
							// Success needs a total that is positive and above defaultPoints.
							// Otherwise the stored count is not updated, so the same referrals
							// count as new on the next check.
							if (totalPoints > 0
									&& totalPoints > ReferralHandler.defaultPoints) {
								// Update Referrals
								ReferralHandler.referralDb
										.execSQL("UPDATE "
												+ ReferralHandler.referralTable
												+ " SET "
												+ ReferralHandler.numOfReferralsColumn
												+ "='"
												+ newReferralCount + "'");

								// Congrats -> Referrals
								if (ReferralHandler.pointsAwardedParent != null) {
									// With a registered parent view the figures appear in one
									// popup; without one they go out as three separate toasts.
									ReferralHandler.showPointsAwardedPopup(
											context,
											ReferralHandler.pointsAwardedParent,
											newReferrals,
											totalPointsAwarded, totalPoints);

								} else {
									ReferralHandler
											.showToast(
													context,
													"Congrats!! You have : "
															+ newReferrals
															+ " New Referrals");
									ReferralHandler
											.showToast(
													context,
													"You have Earned : "
															+ totalPointsAwarded
															+ "Points");
									ReferralHandler
											.showToast(
													context,
													"Total Points : "
															+ totalPoints
															+ "Points.. Refer More and Get More Points");
								}
							} else {
								ReferralHandler
										.showToast(
												context,
												"Error In Awarding Referral Points..");
							}

						}
					} catch (NumberFormatException nE) {
						nE.printStackTrace();
						ReferralHandler
								.showToast(context,
										"Check Internet Connection..");
					} catch (Exception e) {
						e.printStackTrace();
						ReferralHandler
								.showToast(context,
										"Error in updating Referral Count : "
												+ e.toString());
					}
				}
			} else if (referralMode == ReferralHandler.TYPE_ADD) {
				// In add mode an empty response means the request gave nothing back. code0 means
				// the referral was accepted, code1 to code4 map to specific refusal messages, and
				// any other text shows nothing.
				if (html.length() == 0) {
					ReferralHandler
							.showToast(
									context,
									"Could Not Add Referral.. Make Sure Internet is turned On and Try Again");
				} else if (html.equalsIgnoreCase("code0")) {
					try {

						// Increase points
						int totalPoints = ReferralHandler.updatePoints(context,
								ReferralHandler.maxRefs);
						// Points are awarded before the referenceMade column is written, and that
						// write below is attempted even when awarding fails.
						if (totalPoints > 0
								&& totalPoints > ReferralHandler.defaultPoints) {

							// Show Popup Here - Referrence made successfully
							if (ReferralHandler.referSuccessParent != null) {
								ReferralHandler
										.showReferredPopup(
												context,
												ReferralHandler.referSuccessParent,
												ReferralHandler.maxRefs,
												totalPoints);
							} else {
								ReferralHandler.showToast(context,
										"Congrats!! Referred Successfully !!");
								ReferralHandler.showToast(
										context,
										"You have Earned : "
												+ ReferralHandler.maxRefs
												+ " Points :)");
								ReferralHandler.showToast(
										context,
										"Total Points : "
												+ totalPoints
												+ "Points.. Refer More and Get More Points");
							}
						} else {
							ReferralHandler
									.showToast(
											context,
											"Error In Awarding Referral Points.. Please Try Again with another Referral Code..");
						}

						// Nested try, so a failed database write gets its own message;
						// referenceMade becomes true only after the UPDATE succeeds.
						try {
							// make the entry in sql
							ReferralHandler.referralDb
									.execSQL("UPDATE "
											+ ReferralHandler.referralTable
											+ " SET "
											+ ReferralHandler.referenceMadeColumn
											+ "='1'");

							ReferralHandler.referenceMade = true;
						} catch (Exception e) {
							e.printStackTrace();
							ReferralHandler
									.showToast(
											context,
											"Error in making Reference Made Entry : "
													+ e.toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
						ReferralHandler.showToast(context,
								"Error in Server - Adding Referral : "
										+ e.toString());
					}
				} else {
					if (html.equalsIgnoreCase("code1")) {
						ReferralHandler
								.showToast(context,
										"The Given Referral code does not exist");
					} else if (html.equalsIgnoreCase("code2")) {
						ReferralHandler
								.showToast(context,
										"You cannot give Your own Referral Code.. You cannot Refer Yourself !!");
					} else if (html.equalsIgnoreCase("code3")) {
						ReferralHandler
								.showToast(context,
										"You have Already Referred this before");
					} else if (html.equalsIgnoreCase("code4")) {
						ReferralHandler.showToast(context,
								"Failed to Refer.. Please Try again later..");
					}
				}
			}
		}
	}
}
