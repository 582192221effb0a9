/*
 * Describes a report unit resource as exchanged in the server's XML. To the fields inherited from
 * ResourcePere it adds a data source reference, prompt and layout settings, and the nested
 * InputControls list. JAXB reads and writes these fields directly, since access is by field.
 */
package dz.elit.jasperserver.client.report.entity;

import dz.elit.jasperserver.client.ressource.entity.ResourcePere;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "reportUnit")
public class ReportUnit extends ResourcePere{
    
    @XmlElement(name = "dataSourceReference")
    private DataSourceReference dataSourceReference;
    /**
     * The prompt flag, layout and rendering view are kept as plain text, so whatever the server
     * sends is stored as given, with no parsing or validation.
     */
    @XmlElement
    private String alwaysPromptControls;
    @XmlElement
    private String controlsLayout;
    @XmlElement
    private String inputControlRenderingView;
    @XmlElement
    private InputControls inputControls;

    @XmlTransient
    public DataSourceReference getDataSourceReference() {
        return dataSourceReference;
    }

    public void setDataSourceReference(DataSourceReference dataSourceReference) {
        this.dataSourceReference = dataSourceReference;
    }

    public String getAlwaysPromptControls() {
        return alwaysPromptControls;
    }

    public void setAlwaysPromptControls(String alwaysPromptControls) {
        this.alwaysPromptControls = alwaysPromptControls;
    }

    public String getControlsLayout() {
        return controlsLayout;
    }

    public void setControlsLayout(String controlsLayout) {
        this.controlsLayout = controlsLayout;
    }

    public String getInputControlRenderingView() {
        return inputControlRenderingView;
    }

    public void setInputControlRenderingView(String inputControlRenderingView) {
        this.inputControlRenderingView = inputControlRenderingView;
    }

    public InputControls getInputControls() {
        return inputControls;
    }

    public void setInputControls(InputControls inputControls) {
        this.inputControls = inputControls;
    }
    
}
