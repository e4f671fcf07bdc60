package com.facebook;

/**
 * Stand-in for the Facebook SDK's Profile (Facebook sign-in can't be had here): the profile of the
 * Facebook account signed in on this device, or null when there is none. Nothing goes over the
 * network; whoever signs the account in (tests) calls setCurrentProfile.
 */
public final class Profile {

	private static Profile actual;

	private final String id;
	private final String firstName;
	private final String lastName;

	public Profile(String id, String firstName, String lastName) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public static Profile getCurrentProfile() {
		return actual;
	}

	public static void setCurrentProfile(Profile profile) {
		actual = profile;
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
}
