/*
 * Runs GraphGenerator.start on the JavaFX thread through FxThread and checks the main window and
 * the controls its scene wires up. A second test moves each of two scene files aside in turn and
 * expects start to throw, restoring the file in a finally block.
 */
package graph.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import scene.controllers.FxThread;

class GraphGeneratorTest {
    @Test
    void startOpensTheMainWindowJoinedToItsController() throws Exception {
        FxThread.call(() -> {
            Stage stage = new Stage();
            new GraphGenerator().start(stage);
            assertTrue(stage.isShowing());
            assertEquals("Graph Generator", stage.getTitle());
            // A handler on each button shows that the FXML was loaded together with a controller
            // that set its actions.
            assertNotNull(((Button) stage.getScene().lookup("#chooseFileButton")).getOnAction());
            assertNotNull(((Button) stage.getScene().lookup("#createGraph")).getOnAction());
            assertTrue(((TableView<?>) stage.getScene().lookup("#tableView")).isEditable());
            stage.hide();
            return null;
        });
    }

    @Test
    void startFailsWhenASceneItLoadsIsMissing() throws Exception {
        for (String scene : new String[]{"fxml/GraphScene.fxml", "fxml/LegendScene.fxml"}) {
            // These are relative paths, so the test depends on the project root being the working
            // directory. Restoring the file in finally lets the next loop pass, and the other
            // tests, find it again.
            Path path = Path.of(scene), aside = Path.of(scene + ".aside");
            Files.move(path, aside);
            try {
                // FxThread.call rethrows a failure from the FX thread wrapped by
                // CompletableFuture.get, and assertThrows with Exception.class still matches it;
                // the scene name is used as the failure message.
                assertThrows(Exception.class, () -> FxThread.call(() -> {
                    new GraphGenerator().start(new Stage());
                    return null;
                }), scene);
            } finally {
                Files.move(aside, path);
            }
        }
    }
}
