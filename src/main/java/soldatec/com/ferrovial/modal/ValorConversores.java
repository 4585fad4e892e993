/*
 * The name is fixed at construction and only the value can change. An entry can therefore be
 * updated in place while lookups by name keep finding it.
 */
package soldatec.com.ferrovial.modal;

/**
 * The count of one converter item, kept by its name.
 */
public class ValorConversores {
    private String name;
    private String value;

    public ValorConversores(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
