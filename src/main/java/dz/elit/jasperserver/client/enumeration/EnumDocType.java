package dz.elit.jasperserver.client.enumeration;

/**
 * Type of the Export document
 */
public enum EnumDocType {
/**
 * Extention one of this format of Raport<br>
 */
	docx,odt, pdf, png, rtf, xls, xlsx, pptx, csv;
}
