/*
 * Decides whether a tag row is kept by looking up its value type in a list of value-type settings.
 */
package com.ai.dmp.ci.identify.mr2;

import java.util.List;

import org.apache.log4j.Logger;

public class UcTagsMapService {
    private static Logger log = Logger.getLogger(UcTagsMapService.class);
    /**
     * 若存在值类型相同且处理方式为1的配置，返回该标签，否则返回null
     */
    public DmpUcTags getDmpUcTags(DmpUcTags ucTags,List<DimValueType> valueTypeList) {
        // An entry whose type matches but whose handler way is not 1 is passed over; an empty list
        // returns null.
        for(DimValueType vt:valueTypeList){
            // Ids are compared as strings, so the tag's value type id must match what
            // String.valueOf produces.
            String typeId=String.valueOf(vt.getValueTypeId());
            String handlerWay=String.valueOf(vt.getHandlerWay());
            String tagTypeId=ucTags.getValueTypeId();
            if(typeId.equals(tagTypeId)){                
                if("1".equals(handlerWay)){
                    return ucTags;
                }
            }
        }
        return null;

    }
}
