package com.braritra.jxj.widget.progressbar;

public interface OnProgressBarListener {
	/**
	 * 进度更新的时候回调
	 * 
	 * @param currentProgress
	 * @param totalProgress
	 */
	public void onProgressChange(int currentProgress, int totalProgress);
	
}
