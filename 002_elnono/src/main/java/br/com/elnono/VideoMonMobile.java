/*
 * Starts a single-frame Swing application: startup builds the main container view, shows it, then
 * asks it for the open-file configuration, while getApplication hands other classes the running
 * instance so they can reach its main view.
 */
package br.com.elnono;

import br.com.elnono.view.MainContainerView;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public class VideoMonMobile extends SingleFrameApplication {

    @Override
    protected void startup() {
        MainContainerView mainView = new MainContainerView(this);
        show(mainView);
        mainView.showOpenFileconfiguration();
    }

    @Override
	protected void configureWindow(Window root) {
    }

    public static VideoMonMobile getApplication() {
        return Application.getInstance(VideoMonMobile.class);
    }

    public static void main(String[] args) {
        launch(VideoMonMobile.class, args);
    }
}
