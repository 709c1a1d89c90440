// Stand-in for the receipt framework's bank settings description: finds the bank's own settings
// by a ClassGraph scan of the bank plug-ins.
package kd.ebg.receipt.common.framework.properties;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ScanResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;

public abstract class BankPropertyConfig {

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /** The items of every @EBConfigMark field of the classes marked for this bank version. */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems() {
        List<PropertyConfigItem> items = new ArrayList<>();
        try (ScanResult scan = new ClassGraph().enableAnnotationInfo().acceptPackages("kd.ebg.receipt.banks").scan()) {
            for (Class<?> type : scan.getClassesWithAnnotation(EBConfigMarkType.class).loadClasses()) {
                if (!getBankVersionID().equals(type.getAnnotation(EBConfigMarkType.class).bankVersionID())) {
                    continue;
                }
                for (Field field : type.getDeclaredFields()) {
                    EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
                    if (mark != null) {
                        items.add(new PropertyConfigItem(mark.name(), mark.dataType(), mark.defaultValue(), mark.desc(),
                                mark.required()));
                    }
                }
            }
        }
        return items;
    }
}
