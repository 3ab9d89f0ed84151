/*
 * Controller for the graph scene. It builds a Graph from a Table, lists items and attributes in
 * two TableViews, and renders the graph to an image. Rendering copies nodes and edges into a
 * JGraphT graph, wraps it in a JGraphX adapter, applies a hierarchical layout, and draws a
 * BufferedImage into the ImageView. The fields table, graph, image and highlightedName are shared
 * across handlers, and draw reads them each time. A name button sets the highlighted name and
 * redraws. A checkbox changes the table's lock state, rebuilds the graph and redraws. initialize
 * must run before showLegend, actionTag or onClose, because those use the legend stage it creates.
 */
package scene.controllers;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxCellRenderer;

import graph.generator.Graph;
import graph.generator.GraphFunctions;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.util.Callback;

import javax.imageio.ImageIO;

import org.apache.commons.collections4.SetUtils;
import org.apache.commons.compress.utils.Sets;
import org.jgrapht.ext.JGraphXAdapter;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleDirectedGraph;

import shared.Table;

public class GraphController implements Initializable {
    /**
     * JGraphX style string applied to highlighted cells; it replaces their existing style with a
     * red stroke.
     */
    private static final String HIGHLIGHT_COLOR = "strokeColor=#f71616";
    @FXML private ImageView graphImageView;
    @FXML private TableView<EditTableClass> itemsTable;
    @FXML private TableView<EditTableClass> attributesTable;
    @FXML private BorderPane imagePane;
    @FXML private CheckBox useTags;
    @FXML private Button showButton, saveButton, removeHighlightBtn;
    private Stage legendStage;
    private LegendController legendController;
    private Table table;
    private Graph graph;
    private BufferedImage image;
    /**
     * Null means nothing is highlighted; name buttons set it, while createAndDrawGraph and
     * removeHighlight clear it.
     */
    private String highlightedName;

    /**
     * Gives edges a blank label, so JGraphX does not print JGraphT's default edge text; draw also
     * creates a new instance for each edge.
     */
    private class EmptyEdge extends DefaultEdge{
        public String toString(){
            return "";
        }
    }

    /**
     * It resets the given TableView deleting every column, row and item it contains.
     *
     * @param tableView the TableView that must be cleaned.
     */
    private void resetTable(TableView tableView){
        tableView.setEditable(true);
        tableView.getColumns().clear();
        tableView.getItems().clear();
    }

    private void createGraphObject(Table table){
        this.table = table;
        GraphFunctions.GFunction f;
        // only 0 and 1 as possible values means a classic (non-fuzzy) table
        if(SetUtils.difference(table.getPossibleValues(), Sets.newHashSet(0f, 1f)).isEmpty()){
            // e.g. possible values {0,1} or {1} give CLASSIC, while {0,0.5,1} gives IMPLY.
            f = GraphFunctions.GFunction.CLASSIC;
        } else {
            f = GraphFunctions.GFunction.IMPLY;
        }
        // Building a Graph runs PairGenerator, which also updates the function Graph.fixGraph
        // reads.
        this.graph = new Graph(table, f);
    }

    private JGraphXAdapter<String, DefaultEdge> highlightPath(SimpleDirectedGraph<String, DefaultEdge> simpleGraph){
        JGraphXAdapter<String, DefaultEdge> graphAdapter = new JGraphXAdapter<>(simpleGraph);
        if(this.highlightedName == null){
            return graphAdapter;
        }
        HashMap<DefaultEdge, mxICell> edgeToCellMap = graphAdapter.getEdgeToCellMap();
        HashMap<String, mxICell> vertexToCellMap = graphAdapter.getVertexToCellMap();
        HashMap<DefaultEdge, mxICell> edgeToHighlight = new HashMap<>();
        HashMap<String, mxICell> vertexToHighlight = new HashMap<>();
        // Vertex names must be built with the same useTags choice that draw used, or the cell
        // lookups find nothing.
        this.graph.getColoredNodes(this.highlightedName).forEach(n ->
                vertexToHighlight.put(n.toTag(this.useTags.isSelected()), vertexToCellMap.get(n.toTag(this.useTags.isSelected()))));
        this.graph.getColoredEdges(this.highlightedName).forEach(e ->{
            boolean b = this.useTags.isSelected();
            // The edge is looked up as N1 to N2, matching the direction draw added it.
            DefaultEdge defaultEdge = simpleGraph.getEdge(e.getN1().toTag(b), e.getN2().toTag(b));
            edgeToHighlight.put(defaultEdge, edgeToCellMap.get(defaultEdge));
        });
        graphAdapter.setCellStyle(GraphController.HIGHLIGHT_COLOR, vertexToHighlight.values().toArray());
        graphAdapter.setCellStyle(GraphController.HIGHLIGHT_COLOR, edgeToHighlight.values().toArray());


        return graphAdapter;
    }

    /**
     * It fills the 2 tables using the information contained inside the given Table and draws the graph.
     *
     * @param table the source of the information used to fill every TableView.
     */
    public void createAndDrawGraph(Table table){
        createGraphObject(table);
        ObservableList<EditTableClass> itemValues = FXCollections.observableArrayList();
        // Every row starts as enabled.
        table.getItemsList().forEach(item -> itemValues.add(new EditTableClass(item, true)));
        createTable(itemsTable, itemValues, true);

        ObservableList<EditTableClass> attributeValues = FXCollections.observableArrayList();
        table.getAttributesList().forEach(attr -> attributeValues.add(new EditTableClass(attr, true)));
        createTable(attributesTable, attributeValues, false);
        // Cleared so a highlight from a previous table does not carry over to the new one.
        highlightedName = null;
        draw();
    }

    private void draw(){
        SimpleDirectedGraph<String, DefaultEdge> simpleGraph = new SimpleDirectedGraph<>(DefaultEdge.class);
        // Vertices are named by tag or by full text depending on the checkbox; nodes with equal
        // names collapse into one vertex because addVertex ignores duplicates.
        this.graph.getNodes().forEach(n -> simpleGraph.addVertex(n.toTag(this.useTags.isSelected())));
        this.graph.getEdges().forEach(e -> simpleGraph.addEdge(e.getN1().toTag(this.useTags.isSelected()),
                e.getN2().toTag(this.useTags.isSelected()), new EmptyEdge()));
        JGraphXAdapter<String, DefaultEdge> graphAdapter = highlightPath(simpleGraph);
        mxHierarchicalLayout layout = new mxHierarchicalLayout(graphAdapter);
        // The layout must run before rendering, otherwise the cells have no computed positions.
        layout.execute(graphAdapter.getDefaultParent());

        // Renders all cells (null cell list) at scale 2 on white with antialiasing; the image is
        // kept so saveFile writes what is shown.
        this.image = mxCellRenderer.createBufferedImage(graphAdapter, null, 2, Color.WHITE, true, null);
        graphImageView.setImage(SwingFXUtils.toFXImage(this.image, null ));
        graphImageView.setPreserveRatio(true);
        // The image fits the pane minus a 10 px margin; these bindings are replaced on every draw.
        graphImageView.fitWidthProperty().bind(imagePane.widthProperty().subtract(10));
        graphImageView.fitHeightProperty().bind(imagePane.heightProperty().subtract(10));
    }

    /**
     * It populates the given TableView with the data contained by the given ObservableList.
     *
     * @param tableView the TableView that must be filled.
     * @param values    the ObservableList that contains the data.
     * @param isItem    this variable is true if the TableView must be filled with the items, it is
     *                  false if the TableView is the attributes table.
     */
    private void createTable(TableView tableView, ObservableList<EditTableClass> values, boolean isItem) {
        resetTable(tableView);
        // define the Name column and populate the Name cell
        TableColumn nameCol = new TableColumn("Name");
        nameCol.setCellValueFactory(new PropertyValueFactory<EditTableClass,String>("name"));
        Callback<TableColumn<EditTableClass,String>, TableCell<EditTableClass,String>> nameFactory =
                new Callback<TableColumn<EditTableClass,String>, TableCell<EditTableClass,String>>() {
                    @Override
                    public TableCell call(final TableColumn<EditTableClass,String> param) {
                        final TableCell<EditTableClass,String> cell = new TableCell<EditTableClass,String>() {
                            // One button per cell, reused as JavaFX recycles the cell for
                            // different rows.
                            final Button btn = new Button();
                            @Override
                            public void updateItem(String item, boolean empty) {
                                super.updateItem(item, empty);
                                if (empty) {
                                    setGraphic(null);
                                } else {
                                    // The row object is read by index, because the cell value is
                                    // only the name string.
                                    EditTableClass e = getTableView().getItems().get(getIndex());
                                    // Attaches this button to the row so that
                                    // EditTableClass.setEnabled can enable or disable it.
                                    e.setButton(btn);
                                    btn.setText(e.getName());
                                    btn.setMaxWidth(Double.MAX_VALUE);
                                    btn.setDisable(!e.getEnabled());
                                    btn.setOnAction(event -> {
                                        // Clicking a name highlights the nodes and edges colored
                                        // for it.
                                        highlightedName = e.getName();
                                        draw();
                                    });
                                    setGraphic(btn);
                                }
                                // Clearing the text leaves only the graphic visible.
                                setText(null);
                            }
                        };
                        return cell;
                    }
                };
        nameCol.setCellFactory(nameFactory);
        nameCol.setStyle("-fx-alignment: CENTER;");

        // define the CheckBox column and populate the Enabled cell
        TableColumn checkCol = new TableColumn("Enabled");
        checkCol.setCellValueFactory(new PropertyValueFactory<EditTableClass,Boolean>("enabled"));
        Callback<TableColumn<EditTableClass,Boolean>, TableCell<EditTableClass,Boolean>> checkFactory =
                new Callback<TableColumn<EditTableClass,Boolean>, TableCell<EditTableClass,Boolean>>(){
                    @Override
                    public TableCell call(final TableColumn<EditTableClass, Boolean> param) {
                        final TableCell<EditTableClass, Boolean> cell = new TableCell<EditTableClass, Boolean>() {
                            final CheckBox cb = new CheckBox();
                            @Override
                            public void updateItem(Boolean item, boolean empty) {
                                super.updateItem(item, empty);
                                if(empty) {
                                    setGraphic(null);
                                } else {
                                    EditTableClass e = getTableView().getItems().get(getIndex());
                                    cb.setSelected(e.getEnabled());
                                    cb.setOnAction(event -> {
                                        // The unlocked count still includes this row, so a size of
                                        // 1 means the user is unchecking the last unlocked item or
                                        // attribute; the box is re-checked and nothing changes.
                                        if (! cb.isSelected() &&
                                                ( (isItem && table.getUnlockedItemsList().size() == 1) ||
                                                        (! isItem && table.getUnlockedAttributesList().size() == 1)) ) {
                                            displayCheckError();
                                            cb.setSelected(true);
                                            return;
                                        }
                                        // setEnabled also toggles the row's name button, so it
                                        // relies on the name cell having already attached one.
                                        e.setEnabled(cb.isSelected());
                                        if(isItem)
                                            table.setItemLock(e.getName(), e.getEnabled());
                                        else table.setAttributeLock(e.getName(), e.getEnabled());
                                        // The graph is rebuilt because PairGenerator reads only
                                        // the unlocked items and attributes; the highlighted name
                                        // is kept.
                                        createGraphObject(table);
                                        draw();
                                        // With tags turned off, actionTag hides the legend,
                                        // disables the show button and redraws using full labels.
                                        useTags.setSelected(false);
                                        actionTag();
                                    });
                                    setGraphic(cb);
                                }
                                setText(null);
                            }
                        };
                        return cell;
                    }
                };
        checkCol.setCellFactory(checkFactory);
        checkCol.setStyle("-fx-alignment: CENTER;");

        // add the two columns (Name and Enabled) to the given table
        tableView.getColumns().addAll(nameCol, checkCol);
        // Columns share the table width, so no horizontal scroll column appears.
        tableView.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

        // populated the table with the data stored inside the given ObservableList.
        tableView.setItems(values);
    }

    /**
     * It displays an error message every time the program is trying to disable every items or every attributes.
     */
    private void displayCheckError(){
        Alert dialog = new Alert(Alert.AlertType.ERROR);
        dialog.setTitle("Error");
        // Shown when the last enabled item or attribute would be disabled.
        dialog.setContentText("Non è possibile eseguire l'operazione");
        dialog.showAndWait();
    }
    /**
     * This relies on initialize having loaded the legend stage.
     */
    public void showLegend(){
        this.legendStage.setTitle("Legend - Graph");
        this.legendStage.show();
    }

    public void actionTag(){
        if(this.useTags.isSelected()){
            this.showButton.setDisable(false);
            // Redraws with tags before filling the legend, which maps each node's full text to its
            // tag.
            this.draw();
            this.legendController.fillLegend(FXCollections.observableArrayList(this.graph.getLegend()));
            showLegend();
        } else {
            this.showButton.setDisable(true);
            this.legendStage.hide();
            this.draw();
        }
    }
    public void onClose(){
        // Resets tag mode without redrawing.
        this.legendStage.hide();
        this.showButton.setDisable(true);
        this.useTags.setSelected(false);
    }

    public void saveFile(){
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Save Graph's Image");
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("png file", "*.png"));
        fileChooser.setInitialFileName("Graph.png");
        // The dialog is owned by the window that shows the graph.
        Stage stage = (Stage) this.imagePane.getScene().getWindow();
        File file = fileChooser.showSaveDialog(stage);

        // showSaveDialog returns null when the user cancels, so nothing is written.
        if(file != null){
            try {
                // Writes the last rendered image, including any highlight and the current tag
                // choice.
                ImageIO.write(this.image, "png", file);
            } catch(IOException ex){
                // A failed write is printed and shown in an error dialog.
                System.out.println(ex.getMessage());
                Alert dialog = new Alert(Alert.AlertType.ERROR, "The image could not be saved: " + ex.getMessage());
                dialog.setTitle("Error");
                dialog.showAndWait();
            }
        }
    }
    public void removeHighlight(){
        this.highlightedName = null;
        // Redraws without red strokes, since highlightPath returns the plain adapter when the name
        // is null.
        this.draw();
    }

    /**
     * It sets the minimum size of the image pane and loads the legend scene from LegendScene.fxml
     * into its own stage.
     *
     * @param location  it is not used.
     * @param resources it is not used.
     */
    public void initialize(URL location, ResourceBundle resources){
        System.out.println("Initialize Graph Controller");
        this.imagePane.setMinHeight(100.);
        this.imagePane.setMinWidth(100.);
        // The path is resolved against the working directory. On failure the graph scene fails to
        // load.
        try (FileInputStream fxmlStream = new FileInputStream("fxml/LegendScene.fxml")) {
            FXMLLoader loader = new FXMLLoader();
            VBox root = loader.load(fxmlStream);
            // The controller exists only after load, and the legend calls go through it.
            this.legendController = loader.getController();
            Scene scene = new Scene(root);
            this.legendStage = new Stage();
            this.legendStage.setScene(scene);
        } catch (IOException e){
            throw new UncheckedIOException("LegendScene.fxml not found!", e);
        }
    }
}
