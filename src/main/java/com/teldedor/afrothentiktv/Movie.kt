/*
 * Serializable data holder for one movie: an id, title, description, image and video URLs, and a
 * studio. Every field has a default, so a no-argument instance can be made.
 */
package com.teldedor.afrothentiktv

import java.io.Serializable

data class Movie(
    var id: Long = 0,
    var title: String? = null,
    var description: String? = null,
    var backgroundImageUrl: String? = null,
    var cardImageUrl: String? = null,
    var videoUrl: String? = null,
    var studio: String? = null
 ) : Serializable {
    companion object {
        /**
         * A fixed stream version id keeps serialized Movie objects readable while the class shape
         * stays compatible.
         */
        const val serialVersionUID = 727566175075960653L
    }

    /**
     * Replaces the data-class toString, leaves out description and studio, and prints null fields
     * as 'null'.
     */
    override fun toString(): String {
        return "Movie{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", backgroundImageUrl='" + backgroundImageUrl + '\'' +
                ", cardImageUrl='" + cardImageUrl + '\'' +
                '}'
    }
}
