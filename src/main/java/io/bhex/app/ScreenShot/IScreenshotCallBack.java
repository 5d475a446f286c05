/*
 * Callback handed the file path of a taken screenshot.
 */
package io.bhex.app.ScreenShot;

public interface IScreenshotCallBack {
    void screenshotTaken(String filePath);
}
