package br.com.elnono;

import br.com.elnono.view.MainContainerView;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class VideoMonMobile extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        // Builds the main view with this application so it can reach the application framework.
        MainContainerView mainContainerView = new MainContainerView(this);
        show(mainContainerView);
        // Configuration is loaded only after the frame has been shown, passing null.
        mainContainerView.loadXmlConfiguration(null);
    }

    /**
     * No additional configuration is applied to the specified window.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of VideoMonMobile
     */
    public static VideoMonMobile getApplication() {
        // Returns the single instance created by launch, so it is valid only after main has run.
        return Application.getInstance(VideoMonMobile.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // Creates the application instance and calls startup on the Swing event thread.
        launch(VideoMonMobile.class, args);
    }
}
