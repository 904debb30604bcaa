package parcel

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Repeatable
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlinx.android.parcel.Parceler

/**
 * Defines a [Parceler] to use for objects of [T] during parcelization and unparcelization.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
@Repeatable
@Retention(AnnotationRetention.SOURCE)
public annotation class TypeParceler<T, P : Parceler<in T>>
