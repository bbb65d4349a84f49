package com.velverel.pierwszapomoc;

/**
 * Aggregated constants
 *
 */
public class Constants {

	// size of the logo:
	public final static int logoWidth = 300;
	/**
	 * Scales a 300x125 base logo to logoWidth. With logoWidth at 300 the factor is 1.0, so
	 * logoHeight is 125.
	 */
	public final static int logoHeight = (int) (125 * (logoWidth / (double) 300));
	
	// default sizes of images for procedures
	public final static int imageWidth = 275;
	public final static int imageHeight = 183;
	
	// described size of the static stages images
	public final static int menuImageWidth = 170;
	public final static int menuImageHeight = 240;
	
	// default stages widths; DatabaseAdapter picks one of these four from the screen width:
	public final static int stage4 = 270;
	public final static int stage3 = 160;
	public final static int stage2 = 107;
	public final static int stage1 = 80;
	
	// maximum length of html procedure content
	public final static int maxHTMLsize = 1000000;
}
