package graph.generator;

import java.io.FileInputStream;
import java.io.IOException;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 *  The JavaFX launcher for the Graph Generator program.
 *
 */
public class GraphGenerator extends Application {
    /**
     * It loads the MainScene.fxml file when the program starts and display this scene.
     *
     */
    @Override
    public void start(Stage primaryStage) throws IOException {
        FXMLLoader loader = new FXMLLoader();
        String fxmlDocPath = "fxml/MainScene.fxml";
        // The path is resolved against the working directory. Launching from elsewhere makes start
        // throw FileNotFoundException.
        VBox root;
        try (FileInputStream fxmlStream = new FileInputStream(fxmlDocPath)) {
            root = loader.load(fxmlStream);
        }
        Scene scene = new Scene(root);
        primaryStage.setScene(scene);
        primaryStage.setTitle("Graph Generator");
        primaryStage.show();
        // Closing the main window ends the whole JavaFX platform, so the separate legend stage
        // closes as well.
        primaryStage.setOnCloseRequest((WindowEvent event) -> Platform.exit());
        // The minimum size is applied after show, so it only limits later resizing.
        primaryStage.setMinHeight(300.0);
        primaryStage.setMinWidth(300.0);
    }

    /**
     * The main method of the program. It launches the JavaFX application.
     *
     * @param args the arguments given to the program through the command line, not used in the program.
     */
    public static void main(String[] args) {
        launch(args);
    }
}
