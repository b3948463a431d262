/*
 * Plain data holder for one advert with two string URLs; AdBannerLoader loads getImageUrl into
 * image views.
 */
package com.lanrono.driver.bean;

public class AdMode {
	private String hrefUrl;
	private String imageUrl;

	public String getHrefUrl() {
		return hrefUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
