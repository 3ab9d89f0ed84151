package scene.controllers;

import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.TableView;

import shared.Translation;

/**
 * Controller of the legend scene. It lists each tag of the drawn graph with its pair.
 */
public class LegendController {
    @FXML private TableView<Translation> legendTable;

    public void fillLegend(ObservableList<Translation> legend) {
        legendTable.setItems(legend);
    }
}
