/*
 * Lists the log categories. RLog sends each value string, not the enum name, so renaming a
 * constant keeps log output unchanged while editing a value changes it.
 */
package com.obvarex.log

enum class Tag(val value: String) {
    ARCH("arch"),
    ALLOCATIONS("alloc"),
    ViewState("ViewState"),
    API("api"),
    MVICORE("mvi"),
    DB("db"),
    Query("query"),
    DBChangeListeners("dblisten"),
    Serialization("serialization"),
    Replication("replication"),
    Auth("auth"),
    UploadPhotos("upload"),
    UI("ui"),
    Misc("misc"),
    ImageDownload("imgdown"),
    EffectFollow("follow"),
    Share("share"),
    Temp("temp"),
    Selfie("selfie"),
    Migrations("migr"),
    Push("push"),
}
