package cn.telvebex.gamebilling.view;

/**
 * Holds the scale the billing screens multiply their sizes by. The opening animation that would
 * set it is not part of this code, so it stays 1.
 */
public class OpeningAnimation {

	public static float sRatio = 1;

}
