/*
 * Template only forwards dsIdx, idx and owner to TemplateBase.
 */
package structs;

public class Template extends TemplateBase {

    public Template(byte dsIdx, short idx, Templates tmps) {
        super(dsIdx, idx, tmps);
    }

}
