package com.norberia.calculators.bean

/**
 * The kinship table in assets/relative.json: for each term, the term one step away through each
 * of the ten relations.
 */
class Relative(val result: ResultBean) {
    class ResultBean(val relation: List<RelationBean>) {
        /**
         * bro1 and bro2, and sis1 and sis2, are separate relations, which with the other six make
         * ten.
         */
        class RelationBean(
            val name: String,
            val father: String,
            val mother: String,
            val bro1: String,
            val bro2: String,
            val sis1: String,
            val sis2: String,
            val husband: String,
            val wife: String,
            val son: String,
            val daughter: String
        )
    }
}
