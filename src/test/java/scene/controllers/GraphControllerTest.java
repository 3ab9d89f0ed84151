/*
 * Loads the graph scene's FXML into a shown stage, draws the animals table from GraphTest, and
 * checks the controller's output on the FX thread. One test expects an image in the image view.
 * The other fires the tags checkbox, finds the legend window by its title and checks its rows,
 * then fires the box again and expects the legend to be hidden. Windows are hidden at the end
 * because FxThread keeps the platform running.
 */
package scene.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

import graph.generator.GraphTest;
import shared.Translation;

class GraphControllerTest {
    /**
     * Loads the graph scene as MainController does, shows it and draws the animals table.
     */
    private static Parent drawnScene() throws Exception {
        FXMLLoader loader = new FXMLLoader();
        // The path is relative to the working directory, as in GraphGeneratorTest.
        Parent root = loader.load(new FileInputStream("fxml/GraphScene.fxml"));
        Stage stage = new Stage();
        stage.setScene(new Scene(root));
        // Because the stage is shown, the scene has a window, which the tests later reach through
        // getWindow to hide it.
        stage.show();
        ((GraphController) loader.getController()).createAndDrawGraph(GraphTest.animals());
        return root;
    }

    @Test
    void createAndDrawGraphShowsTheImage() throws Exception {
        FxThread.call(() -> {
            Parent root = drawnScene();
            assertNotNull(((ImageView) root.lookup("#graphImageView")).getImage());
            root.getScene().getWindow().hide();
            return null;
        });
    }

    @Test
    void useTagsFillsAndShowsTheLegend() throws Exception {
        FxThread.call(() -> {
            Parent root = drawnScene();
            ((CheckBox) root.lookup("#useTags")).fire();
            // The legend is looked up among all open windows by its title, and orElseThrow fails
            // the test if no such Stage is open after the first fire.
            Stage legend = (Stage) Window.getWindows().stream()
                    .filter(w -> "Legend - Graph".equals(((Stage) w).getTitle())).findFirst().orElseThrow();
            TableView<Translation> legendTable = (TableView<Translation>) legend.getScene().lookup("#legendTable");
            // There are four rows, one per pair of the animals graph, and the first is tagged n0
            // with the pair that holds all three animals.
            assertEquals(4, legendTable.getItems().size());
            assertEquals("n0", legendTable.getItems().get(0).getNodeTag());
            assertEquals("<{duck, whale, bat}, {flies}>", legendTable.getItems().get(0).getNodeName());
            assertTrue(legendTable.getItems().stream().map(Translation::getNodeName).collect(Collectors.toSet())
                    .containsAll(Set.of("<{duck, whale}, {flies, swims}>", "<{whale}, {flies, swims, mammal}>")));
            ((CheckBox) root.lookup("#useTags")).fire();
            // The second fire unchecks the box, which is expected to hide the legend again.
            assertTrue(!legend.isShowing());
            root.getScene().getWindow().hide();
            return null;
        });
    }
}
