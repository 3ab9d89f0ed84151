/*
 * Runs the main window: the user picks an .xlsx file, ExcelReader fills a fresh Table, and the
 * TableView is rebuilt with one bold item column and one editable column per attribute. Each view
 * row is a list of strings, with the item name at index 0 and the Float.toString text of each
 * value after it. A committed edit is checked, written to the Table and mirrored into the row
 * list, and then the graph window is closed. drawGraph shows the second stage and passes the table
 * to GraphController. initialize must run first, because graphStage and graphController are used
 * without null checks.
 */
package scene.controllers;

import graph.generator.ExcelReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.commons.collections4.SetUtils;
import org.apache.commons.compress.utils.Sets;

import shared.Table;

public class MainController implements Initializable {
    /**
     * One chooser is kept for the controller's whole life; chooseFile replaces its filter on each
     * call.
     */
    private final FileChooser fileChooser = new FileChooser();
    @FXML
    private AnchorPane mainAnchorPane;
    @FXML
    private Button chooseFileButton;
    @FXML
    private TableView<ObservableList<String>> tableView;
    @FXML
    private Button createGraph;

    /**
     * Stays null until the first file is loaded, which is why drawGraph checks for null.
     */
    private Table table;

    private GraphController graphController;

    private Stage graphStage;

    private File chooseFile() {
        // The dialog's owner comes from the anchor pane's scene, so this only works once the pane
        // is shown in a window.
        final Stage stage = (Stage) mainAnchorPane.getScene().getWindow();

        //filter file
        final FileChooser.ExtensionFilter filter = new FileChooser.ExtensionFilter("File Excel (*.xlsx)", "*.xlsx");
        // setAll replaces the filter list, so calling this again does not stack up copies of the
        // .xlsx filter.
        fileChooser.getExtensionFilters().setAll(filter);

        //find file
        final File file = fileChooser.showOpenDialog(stage);
        // Null when the user cancels the dialog, and tableFromFile returns early in that case.
        return file;
    }

    /**
     * Clears both columns and rows, because tableFromFile builds new columns and fillTable only
     * appends rows.
     */
    private void resetTable() {
        this.tableView.getColumns().clear();
        this.tableView.getItems().clear();
    }

    /**
     * Hides the graph stage and calls onClose, so the window never shows a graph drawn from an
     * older table.
     */
    private void closeAllWindows() {
        graphStage.hide();
        graphController.onClose();
    }

    /**
     * Sets up an editable attribute column whose commit handler writes the change into the Table,
     * not only into the view.
     */
    private void initColumn(TableColumn<ObservableList<String>, String> col) {
        col.setSortable(false);
        col.setCellFactory(TextFieldTableCell.forTableColumn());
        col.setStyle("-fx-alignment: CENTER;");
        col.setOnEditCommit(
                new EventHandler<TableColumn.CellEditEvent<ObservableList<String>, String>>() {
                    @Override
                    public void handle(TableColumn.CellEditEvent<ObservableList<String>, String> event) {
                        int row = event.getTablePosition().getRow();
                        int column = event.getTablePosition().getColumn() - 1;  //-1 because the first column is the item
                        String newVal = event.getNewValue().trim();
                        System.out.println("Edited cell Row: " + row + " Col: " + column);
                        // Numbers are accepted only in [0, 1]. For example, "0.5" is stored as
                        // 0.5, while "1.5" shows the error, and refresh() redraws the cell from
                        // its unchanged row list.
                        try {
                            Float valFloat = Float.parseFloat(newVal);
                            if (valFloat < 0 || valFloat > 1) {
                                displayInvalidCellInput();
                                event.getTableView().refresh();
                                return;
                            }
                            table.setCellValue(valFloat, row, column);
                        } catch (Exception e) {
                            if (newVal.equals("")) {
                                table.setCellValue(0f, row, column);
                            } else if (newVal.equals("x")) {
                                table.setCellValue(1f, row, column);
                            } else {
                                displayInvalidCellInput();
                                event.getTableView().refresh();
                                return;
                            }
                        }
                        System.out.println(table.toString());
                        // Keeps the row list in step with the table, with the text fillTable
                        // writes for the stored value, so later refreshes show it.
                        event.getTableView().getItems().get(row).set(column + 1,
                                Float.toString(table.getValuesList().get(row).get(column)));
                        //Always close graph stage and controller when table update
                        closeAllWindows();
                    }
                }
        );
    }

    /**
     * The item column has no text-field cell factory, so it cannot be edited, and it shows each
     * row's name centred.
     */
    private void initItemsColumn(TableColumn<ObservableList<String>, String> col) {
        col.setCellFactory(column -> {
            return new TableCell<ObservableList<String>, String>() {
                @Override
                protected void updateItem(String item, boolean empty) {
                    super.updateItem(item, empty);
                    setText(item);
                    setAlignment(Pos.CENTER);

                }
            };
        });

        // Index 0 of each row list is the item name that fillTable puts first.
        col.setCellValueFactory(data -> new SimpleStringProperty(data.getValue().get(0)));
        col.setSortable(false);
        col.setStyle("-fx-font-weight: bold");
    }

    /**
     * Closes the graph and clears the view before the table is replaced, then rebuilds the columns
     * and fills the rows; nothing changes if the dialog is cancelled.
     */
    public void tableFromFile() {
        final File file = chooseFile();

        if (file == null) {
            return;
        }

        //Close graph stage and controller before removing lines from table
        closeAllWindows();

        resetTable();

        // A new Table is made, so no values from the previous file are kept.
        table = new Table();

        // Read file
        ExcelReader reader = new ExcelReader(file.getAbsolutePath());
        reader.read(table);
        System.out.println(table);
        // The item column's header is the table's name.
        TableColumn<ObservableList<String>, String> colItems = new TableColumn<>(table.getName());
        initItemsColumn(colItems);
        tableView.getColumns().add(colItems);

        // Starts at 1 because index 0 of every row list holds the item name.
        int index = 1;
        for (String attr : table.getAttributesList()) {
            // Create column
            TableColumn<ObservableList<String>, String> tmpCol = new TableColumn<>(attr);
            initColumn(tmpCol);
            // We have to use final varible
            int i = index;

            // The table is binary when no possible value is left after removing 0 and 1. For {0.0,
            // 1.0} the difference is empty, so cells show "x" or ""; for {0.0, 0.5, 1.0} it is
            // {0.5}, so raw text is shown. This choice is made only once per file load.
            if (SetUtils.difference(table.getPossibleValues(), Sets.newHashSet(0f, 1f)).isEmpty()) {
                // Show "x" or "" in case of binary value
                tmpCol.setCellValueFactory(data -> new SimpleStringProperty(data.getValue().get(i).equals("1.0") ? "x" : ""));
            } else {
                // Show value of the table in other cases
                tmpCol.setCellValueFactory(data -> new SimpleStringProperty(data.getValue().get(i)));
            }

            tableView.getColumns().add(tmpCol);
            index++;
        }
        // Rows are added only after all columns exist.
        fillTable();
    }

    /**
     * Appends one row list per item, such as [name, "1.0", "0.5"]. The "1.0" text is what the
     * binary columns test for. Nothing is cleared first, so callers reset the view before calling
     * this.
     */
    public void fillTable() {
        ArrayList<ArrayList<Float>> valuesList = table.getValuesList();
        for (int i = 0; i < valuesList.size(); i++) {
            ObservableList<String> row = FXCollections.observableArrayList();
            row.add(table.getItem(i));

            for (int j = 0; j < valuesList.get(i).size(); j++) {
                row.add(Float.toString(valuesList.get(i).get(j)));
            }
            tableView.getItems().add(row);
        }
        autoResizeColumns(tableView);
    }

    /**
     * A missing table, or one with no items and no attributes, shows an error instead of opening
     * the window.
     */
    public void drawGraph() {
        if (table != null && !table.isEmpty()) {
            // Show GraphScene
            graphStage.show();
            // Reset the tags and the legend before drawing, so the graph is drawn with full labels
            graphController.onClose();
            // Ask Graph controller to draw
            graphController.createAndDrawGraph(table);
        } else {
            displayNullTableError();
        }

    }

    private void displayInvalidCellInput() {
        Alert dialog = new Alert(Alert.AlertType.ERROR);
        dialog.setTitle("Error");
        dialog.setContentText("A cell can only contains a number or the character 'x'");
        dialog.showAndWait();
    }

    private void displayNullTableError() {
        Alert dialog = new Alert(Alert.AlertType.ERROR);
        dialog.setTitle("Error");
        dialog.setHeaderText("Table not loaded, please load a new table using a .xlsx file");
        dialog.showAndWait();
    }

    /**
     * Splits the current width evenly; for example, 600 px over 3 columns gives each column 200.
     * If the view has not been laid out yet and its width is 0, every column gets a width of 0.
     */
    public void autoResizeColumns(TableView<?> table) {
        //Set the right policy
        table.setColumnResizePolicy(TableView.UNCONSTRAINED_RESIZE_POLICY);
        table.getColumns().stream().forEach((column) -> {
            //Share the table width equally between columns
            column.setPrefWidth(table.getWidth() / table.getColumns().size());
        });
    }

    /**
     * Builds the graph window once and keeps it hidden until drawGraph shows it.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        System.out.println("Initialize MainController");
        // The path is relative to the working directory, not the classpath. A missing file causes
        // an UncheckedIOException, which stops this controller from loading.
        try (FileInputStream fxmlStream = new FileInputStream("fxml/GraphScene.fxml")) {
            FXMLLoader loader = new FXMLLoader();
            VBox root = loader.load(fxmlStream);
            graphController = loader.getController();
            Scene scene = new Scene(root);
            graphStage = new Stage();
            graphStage.setScene(scene);
            graphStage.setTitle("General Graph");
            // Closing with the window's close button runs the same onClose cleanup as
            // closeAllWindows.
            graphStage.setOnCloseRequest(event -> {
                graphController.onClose();
            });

            graphStage.setMinHeight(300);
            graphStage.setMinWidth(400);
        } catch (IOException e) {
            throw new UncheckedIOException("GraphScene.fxml not found!", e);
        }
    }
}
