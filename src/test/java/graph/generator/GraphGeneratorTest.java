package graph.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
            assertNotNull(((Button) stage.getScene().lookup("#chooseFileButton")).getOnAction());
            assertNotNull(((Button) stage.getScene().lookup("#createGraph")).getOnAction());
            assertTrue(((TableView<?>) stage.getScene().lookup("#tableView")).isEditable());
            stage.hide();
            return null;
        });
    }
}
