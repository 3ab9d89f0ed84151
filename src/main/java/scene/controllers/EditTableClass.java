package scene.controllers;

import javafx.scene.control.Button;

/**
 * EditTableClass class is used by the controllers to display items and attributes and to enable or
 * disable them.
 *
 */
public class EditTableClass {
    /**
     * It is the name of the item or attribute.
     */
    private String name;

    /**
     * It states whether the item or attribute is active or not.
     */
    private Boolean enabled;
    /**
     * This stays null until a Name cell first renders this row. TableView reuses cells, so
     * whichever cell last showed the row owns it.
     */
    private Button button;

    /**
     * It will create an EditTableClass object by getting its name and its active state.
     *
     * @param name    it is the name of the item or attribute.
     * @param enabled it states whether the item or attribute is active or not.
     */
    public EditTableClass(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
        this.button = null;
    }

    /**
     * It returns the name of the item or attribute.
     *
     * @return A String that contains the name of the item or attribute.
     */
    public String getName() {
        return name;
    }

    /**
     * It returns the enabled state of the item or attribute.
     *
     * @return A Boolean value.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * It sets the name of the item or attribute stored inside this class.
     *
     * @param name the new name of the item or attribute.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * It sets if the item or attribute is enabled or not.
     *
     * @param enabled the new enabled state of the item or attribute.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        // Calling this before a button is set throws NullPointerException.
        button.setDisable(!enabled);
    }

    public void setButton(Button button) {
        this.button = button;
    }
}
