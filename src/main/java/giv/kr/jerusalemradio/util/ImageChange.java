package giv.kr.jerusalemradio.util;

import android.graphics.Bitmap;

public class ImageChange {


	public static Bitmap bitmap(Bitmap srcBitmap,int maxSize){
		try{
			// Bitmap 이미지의 가로 세로 중 긴쪽을 기준으로 비율을 맞춰줍니다.
			int width = srcBitmap.getWidth();
			int height = srcBitmap.getHeight();
			int newWidth = width;
			int newHeight = height;
			// 이미지의 넓이와 높이 중 더 긴 쪽을 기준으로 축소시킵니다.
			if(width > height)
			{
				// 최대값이 권장 사이즈보다 클 경우에만 계산합니다.
				// 그렇지 않을 경우에는 원본을 그대로 사용합니다.
				if(maxSize < width)
				{
					// 비율 계산
					float rate = (float)maxSize / (float) width;
					newHeight = (int) (height * rate);
					newWidth = maxSize;
				}
			}
			else
			{
				// 최대값이 권장 사이즈보다 클 경우에만 계산합니다.
				// 그렇지 않을 경우에는 원본을 그대로 사용합니다.
				if(maxSize < height)
				{
					// 비율 계산
					float rate = (float)maxSize / (float) height;
					newWidth = (int) (width * rate);
					newHeight = maxSize;
				}
			}
			// 계산된 사이즈에 따라 이미지를 새로 만듭니다.
			return Bitmap.createScaledBitmap(srcBitmap, newWidth, newHeight, true);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
