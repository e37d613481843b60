// Stand-in for the UC game SDK (a sign-in and billing service), written from its callers here.
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
